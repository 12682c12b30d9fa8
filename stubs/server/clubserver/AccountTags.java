package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for start-up, sign-in, registration, password reset, the
 * member's profile and push token, and the home screen.
 */
final class AccountTags {

    private AccountTags() {
    }

    static void register(final ClubServer s) {
        s.tag("getVersion", r -> {
            JsonObject app = s.store.getAsJsonObject("app_version");
            String version = r.get("version");
            if (version != null && compareVersions(version, app.get("latest").getAsString()) < 0) {
                JsonObject answer = ClubServer.refused(r.tag, app.get("message").getAsString());
                answer.getAsJsonObject("data").addProperty("is_force_update", app.get("is_force_update").getAsString());
                return answer;
            }
            return ok(r.tag, data("message", "Up to date"));
        });

        s.tag("loginAPI", r -> {
            String username = r.need("username");
            String password = r.need("password");
            // A membership id is shared by the primary and secondary members: the password tells them apart.
            for (JsonObject member : byLogin(s, username)) {
                if (password.equals(str(member, "password"))) {
                    return ok(r.tag, data("user", user(member), "message", "Login successful"));
                }
            }
            throw new ClubServer.Refusal("Invalid username or password");
        });

        s.tag("getMembershipDetails", r -> {
            JsonObject member = unregistered(byMembership(s, r.get("membership_type"), r.need("membership_no")));
            return ok(r.tag, data("user", data("name", str(member, "name"), "email", str(member, "email"),
                    "mobile", str(member, "mobile"), "membership_type", str(member, "membership_type"),
                    "membership_no", str(member, "membership_no")), "message", "Member found"));
        });

        s.tag("sendRegistrationOTP", r -> {
            JsonObject member = unregistered(byMembership(s, r.get("membership_type"), r.need("membership_no")));
            String mobile = str(member, "mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new ClubServer.Refusal("Mobile number not found");
            }
            member.addProperty("otp", s.newOtp(mobile));
            member.addProperty("otp_mobile", mobile);
            return ok(r.tag, data("message", "OTP sent to your registered mobile number"));
        });

        s.tag("sendRegistrationOTPForMobile", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("\\d{10}")) {
                throw new ClubServer.Refusal("Invalid mobile number");
            }
            JsonObject member = unregistered(byMembership(s, r.get("membership_type"), r.need("membership_no")));
            // The mobile is the member's once the registration with this OTP is done.
            member.addProperty("otp", s.newOtp(mobile));
            member.addProperty("otp_mobile", mobile);
            return ok(r.tag, data("message", "OTP sent to " + mobile));
        });

        s.tag("callRegisterAPI", r -> {
            JsonObject member = byMembership(s, r.get("membership_type"), r.need("membership_no"));
            if (!member.has("otp") || !member.get("otp").getAsString().equals(r.need("otp"))) {
                throw new ClubServer.Refusal("Invalid OTP");
            }
            if (!r.need("mobile").equals(str(member, "otp_mobile"))) {
                throw new ClubServer.Refusal("The OTP was sent to another mobile number");
            }
            member.remove("otp");
            member.remove("otp_mobile");
            member.addProperty("name", r.need("name"));
            member.addProperty("email", r.need("email"));
            member.addProperty("mobile", r.need("mobile"));
            member.addProperty("password", r.need("password"));
            return ok(r.tag, data("user", user(member), "message", "Registration successful"));
        });

        s.tag("forgotPasswordAPI", r -> {
            JsonObject member = s.find("members", "email", r.need("email"));
            if (member == null || !member.has("password")) {
                throw new ClubServer.Refusal("Email address not registered");
            }
            member.addProperty("reset_otp", s.newOtp(str(member, "email")));
            return ok(r.tag, data("message", "OTP sent to your registered mobile number"));
        });

        s.tag("validateOTP", r -> {
            JsonObject member = s.find("members", "email", r.need("email"));
            if (member == null || !member.has("reset_otp") || !member.get("reset_otp").getAsString().equals(r.need("otp"))) {
                throw new ClubServer.Refusal("Invalid OTP");
            }
            member.remove("reset_otp");
            member.addProperty("password", r.need("password"));
            return ok(r.tag, data("user", user(member), "message", "Password changed successfully"));
        });

        s.tag("getUserDetails", r -> {
            JsonObject member = s.member(r.need("user_id"));
            return ok(r.tag, data("user", data("user_id", str(member, "user_id"), "name", str(member, "name"),
                    "email", str(member, "email"), "mobile", str(member, "mobile"),
                    "register_date", str(member, "register_date"), "expiry_date", str(member, "expiry_date")),
                    "message", "Member details"));
        });

        s.tag("updateToken", r -> {
            s.member(r.need("user_id")).addProperty("fcm_token", r.need("fcm_token"));
            return ok(r.tag, data("message", "Token updated"));
        });

        s.tag("getAboutUsBackgroundHistory", r -> {
            JsonElement article = s.store.getAsJsonObject("articles").get(r.need("article_id"));
            if (article == null) {
                throw new ClubServer.Refusal("Article not found");
            }
            JsonArray articles = new JsonArray();
            articles.add(article);
            return ok(r.tag, data("articles", articles, "message", "Articles"));
        });

        for (final String page : new String[]{"terms_of_service.php", "rules_regulation.php"}) {
            s.page(page, r -> data("html", s.store.getAsJsonObject("pages").get(page).getAsString()));
        }

        s.tag("getBannerImages", r -> ok(r.tag, data("banners", s.list("banners"), "message", "Banners")));

        s.tag("getPopUpHomePage", r -> ok(r.tag, data("popup_ad", s.store.get("popup_ad"))));

        // Every sport of the club, enabled where the member's booking covers today; a booking for
        // other days gives its dates, which the screen shows on the faded tile.
        s.tag("getActiveSports", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            String today = java.time.LocalDate.now().toString();
            JsonArray sports = new JsonArray();
            for (JsonElement element : s.list("active_sports")) {
                JsonObject sport = element.getAsJsonObject().deepCopy();
                sport.addProperty("enable", 0);
                for (JsonElement b : s.filter("sport_bookings", "user_id", userId)) {
                    JsonObject booking = b.getAsJsonObject();
                    if (booking.get("sport_id").getAsString().equals(sport.get("id").getAsString()) && sport.get("enable").getAsInt() == 0) {
                        sport.add("booked_from_date", booking.get("booked_from_date"));
                        sport.add("booked_to_date", booking.get("booked_to_date"));
                        boolean current = str(booking, "booked_from_date").compareTo(today) <= 0
                                && str(booking, "booked_to_date").compareTo(today) >= 0;
                        sport.addProperty("enable", current ? 1 : 0);
                    }
                }
                sports.add(sport);
            }
            return ok(r.tag, data("sports", sports, "gates", s.store.get("gates"), "message", "Active sports"));
        });

        s.tag("getPendingDuesDetailsByUserIdAPI", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject dues = null;
            for (JsonElement due : s.filter("maintenance_dues", "user_id", userId)) {
                if (!"Paid".equals(str(due.getAsJsonObject(), "payment_status"))) {
                    dues = due.getAsJsonObject();
                    break;
                }
            }
            if (dues == null) {
                throw new ClubServer.Refusal("No pending dues");
            }
            return ok(r.tag, data("maintenance_details", dues, "message", "Pending dues"));
        });

        s.tag("getBookingSlotClubOrdersAPIWithoutCatId", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            return ok(r.tag, data("order", slotOrders(s, userId, null), "message", "Reserved slots"));
        });
    }

    /** The members that sign in with this name: membership id (type and number), email or mobile. */
    static List<JsonObject> byLogin(ClubServer s, String username) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : s.list("members")) {
            JsonObject member = element.getAsJsonObject();
            String memberId = str(member, "membership_type") + str(member, "membership_no");
            if (username.equalsIgnoreCase(memberId) || username.equalsIgnoreCase(str(member, "email"))
                    || username.equals(str(member, "mobile"))) {
                found.add(member);
            }
        }
        return found;
    }

    static JsonObject unregistered(JsonObject member) throws ClubServer.Refusal {
        if (member.has("password")) {
            throw new ClubServer.Refusal("This member is already registered. Please sign in.");
        }
        return member;
    }

    /**
     * The orders of a member whose slots can be reserved (of one category, or of all when null):
     * the seeded "slot_orders", and the member's paid "club_orders" of a product that allows
     * bookings (one carrying max_booking_allowed), in the Order form that the app reads.
     */
    static JsonArray slotOrders(ClubServer s, String userId, String categoryId) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : s.filter("slot_orders", "order_member_id", userId)) {
            if (categoryId == null || categoryId.equals(str(element.getAsJsonObject(), "category_id"))) {
                orders.add(element);
            }
        }
        for (JsonElement element : s.filter("club_orders", "user_id", userId)) {
            JsonObject order = element.getAsJsonObject();
            if ("Confirmed".equals(str(order, "order_status")) && order.has("max_booking_allowed")
                    && (categoryId == null || categoryId.equals(str(order, "category_id")))) {
                JsonObject slotOrder = data("order_id", str(order, "order_id"), "product_id", str(order, "product_id"),
                        "order_member_id", userId, "max_booking_allowed", str(order, "max_booking_allowed"),
                        "category_id", str(order, "category_id"),
                        "booking_count", order.has("booking_count") ? str(order, "booking_count") : "0",
                        "product_name", str(order, "product_name"), "product_type_name", str(order, "product_type_name"),
                        "booked_from_date", str(order, "booked_from_date"), "booked_to_date", str(order, "booked_to_date"));
                orders.add(slotOrder);
            }
        }
        return orders;
    }

    static JsonObject byMembership(ClubServer s, String type, String number) throws ClubServer.Refusal {
        for (JsonElement element : s.filter("members", "membership_no", number)) {
            JsonObject member = element.getAsJsonObject();
            if (type == null || type.equals(str(member, "membership_type"))) {
                return s.find("members", "user_id", str(member, "user_id"));
            }
        }
        throw new ClubServer.Refusal("Membership number not found");
    }

    static JsonObject user(JsonObject member) {
        return data("user_id", member.get("user_id").getAsInt(), "membership", str(member, "membership"),
                "name", str(member, "name"), "mobile", str(member, "mobile"));
    }

    static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
