package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            JsonObject member = byLogin(s, username);
            if (member == null || !member.has("password") || !member.get("password").getAsString().equals(r.need("password"))) {
                throw new ClubServer.Refusal("Invalid username or password");
            }
            return ok(r.tag, data("user", user(member), "message", "Login successful"));
        });

        s.tag("getMembershipDetails", r -> {
            JsonObject member = byMembership(s, r.get("membership_type"), r.need("membership_no"));
            if (member.has("password")) {
                throw new ClubServer.Refusal("This member is already registered. Please sign in.");
            }
            return ok(r.tag, data("user", data("name", str(member, "name"), "email", str(member, "email"),
                    "mobile", str(member, "mobile"), "membership_type", str(member, "membership_type"),
                    "membership_no", str(member, "membership_no")), "message", "Member found"));
        });

        s.tag("sendRegistrationOTP", r -> {
            JsonObject member = byMembership(s, r.get("membership_type"), r.need("membership_no"));
            String mobile = str(member, "mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new ClubServer.Refusal("Mobile number not found");
            }
            member.addProperty("otp", s.newOtp(mobile));
            return ok(r.tag, data("message", "OTP sent to your registered mobile number"));
        });

        s.tag("sendRegistrationOTPForMobile", r -> {
            String mobile = r.need("mobile");
            JsonObject member = byMembership(s, r.get("membership_type"), r.need("membership_no"));
            member.addProperty("mobile", mobile);
            member.addProperty("otp", s.newOtp(mobile));
            return ok(r.tag, data("message", "OTP sent to " + mobile));
        });

        s.tag("callRegisterAPI", r -> {
            JsonObject member = byMembership(s, r.get("membership_type"), r.need("membership_no"));
            if (!member.has("otp") || !member.get("otp").getAsString().equals(r.need("otp"))) {
                throw new ClubServer.Refusal("Invalid OTP");
            }
            member.remove("otp");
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

        s.tag("getActiveSports", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonArray sports = new JsonArray();
            for (JsonElement booking : s.filter("sport_bookings", "user_id", userId)) {
                JsonObject sport = s.find("active_sports", "id", booking.getAsJsonObject().get("sport_id").getAsString()).deepCopy();
                sport.add("booked_from_date", booking.getAsJsonObject().get("booked_from_date"));
                sport.add("booked_to_date", booking.getAsJsonObject().get("booked_to_date"));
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
            return ok(r.tag, data("order", s.filter("slot_orders", "order_member_id", userId), "message", "Reserved slots"));
        });
    }

    /** The member that signs in with this name: membership id (type and number), email or mobile. */
    static JsonObject byLogin(ClubServer s, String username) {
        for (JsonElement element : s.list("members")) {
            JsonObject member = element.getAsJsonObject();
            String memberId = str(member, "membership_type") + str(member, "membership_no");
            if (username.equalsIgnoreCase(memberId) || username.equalsIgnoreCase(str(member, "email"))
                    || username.equals(str(member, "mobile"))) {
                return member;
            }
        }
        return null;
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
