/*
 * Answers the member's account-screen tags from the server's store: most handlers first resolve
 * the member with s.member, then read that member's entries in "members", "club_orders" or
 * "restaurant_orders", or change those JSON objects in place, and return ok with the result or
 * throw a Refusal when a check fails. The helpers either, newestFirst, secondaries, sequence,
 * validTill and today are shared by the handlers; newestFirst orders entries by the plain text of
 * their date field.
 */
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for the member's account screens: the profile and the
 * password, the family (secondary) members and their registration, the restaurant order history,
 * the booking history of the club orders with their details, and the coaching virtual cards.
 */
final class MyAccountTags {

    private MyAccountTags() {
    }

    static void register(final ClubServer s) {
        // --------------------------------------------------------------- profile and password

        s.tag("updateProfile", r -> {
            JsonObject member = s.member(r.need("user_id"));
            String name = r.need("name");
            String mobile = r.need("mobile");
            if (!mobile.matches("\\+?[0-9]{10,13}")) {
                throw new ClubServer.Refusal("Invalid mobile number");
            }
            JsonObject holder = s.find("members", "mobile", mobile);
            if (holder != null && holder != member) {
                throw new ClubServer.Refusal("This mobile number is registered to another member");
            }
            member.addProperty("name", name);
            member.addProperty("mobile", mobile);
            return ok(r.tag, data("message", "Profile updated successfully"));
        });

        s.tag("changePassword", r -> {
            JsonObject member = s.member(r.need("user_id"));
            String oldPassword = r.need("old_password");
            String newPassword = r.need("new_password");
            if (!member.has("password") || !member.get("password").getAsString().equals(oldPassword)) {
                throw new ClubServer.Refusal("Old password is incorrect");
            }
            if (newPassword.length() < 5) {
                throw new ClubServer.Refusal("Password length should be at least 5");
            }
            member.addProperty("password", newPassword);
            return ok(r.tag, data("message", "Password changed successfully"));
        });

        // --------------------------------------------------------------- family members

        s.tag("getSecondaryMembershipDetailsAPI", r -> {
            JsonObject member = s.member(r.need("user_id"));
            JsonArray details = new JsonArray();
            for (JsonObject secondary : secondaries(s, str(member, "membership_type"), str(member, "membership_no"))) {
                if (secondary != member) {
                    details.add(data("id", str(secondary, "user_id"), "name", str(secondary, "name"),
                            "email", str(secondary, "email"), "mobile", str(secondary, "mobile"),
                            "valid_till", validTill(secondary), "user_sequence", sequence(s, secondary),
                            "membership_type", str(secondary, "membership_type"),
                            "membership_no", str(secondary, "membership_no")));
                }
            }
            if (details.size() == 0) {
                throw new ClubServer.Refusal("No family members found");
            }
            return ok(r.tag, data("secondary_user_details", details, "message", "Family members"));
        });

        s.tag("registerSecondaryMember", r -> {
            JsonObject primary = s.member(r.need("user_id"));
            String type = r.need("membership_type");
            String number = r.need("membership_no");
            int userSequence = r.needInt("user_sequence");
            if (!type.equals(str(primary, "membership_type")) || !number.equals(str(primary, "membership_no"))) {
                throw new ClubServer.Refusal("Membership number not found");
            }
            JsonObject secondary = null;
            for (JsonObject candidate : secondaries(s, type, number)) {
                if (sequence(s, candidate) == userSequence) {
                    secondary = candidate;
                }
            }
            if (secondary == null) {
                throw new ClubServer.Refusal("Secondary member not found");
            }
            if (secondary.has("password")) {
                throw new ClubServer.Refusal("This member is already registered. Please sign in.");
            }
            String validTill = validTill(secondary);
            if (validTill != null && !validTill.startsWith("0000") && today().compareTo(validTill) >= 0) {
                throw new ClubServer.Refusal("The membership of this member has expired");
            }
            String email = r.need("email");
            String mobile = r.need("mobile");
            String password = r.need("password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ClubServer.Refusal("Invalid email address");
            }
            for (String field : new String[]{"email", "mobile"}) {
                JsonObject holder = s.find("members", field, field.equals("email") ? email : mobile);
                if (holder != null && holder != secondary) {
                    throw new ClubServer.Refusal("This " + field + " is registered to another member");
                }
            }
            if (password.length() < 5) {
                throw new ClubServer.Refusal("Password length should be at least 5");
            }
            if (!password.equals(r.get("confirm_password"))) {
                throw new ClubServer.Refusal("Passwords do not match");
            }
            secondary.addProperty("email", email);
            secondary.addProperty("mobile", mobile);
            secondary.addProperty("password", password);
            secondary.addProperty("register_date", today());
            return ok(r.tag, data("user", AccountTags.user(secondary), "message", "Family member registered successfully"));
        });

        // --------------------------------------------------------------- club orders (bookings)

        s.tag("getClubOrdersByMemeberId", r -> {
            String userId = String.valueOf(r.needInt("member_id"));
            s.member(userId);
            JsonArray orders = new JsonArray();
            for (JsonObject order : newestFirst(s.filter("club_orders", "user_id", userId), "created_on")) {
                orders.add(data("increment_id", str(order, "order_id"), "product_name", str(order, "product_name"),
                        "product_type_name", str(order, "product_type_name"), "order_total", str(order, "order_total"),
                        "order_status_title", str(order, "order_status"), "checked_out_time", str(order, "created_on")));
            }
            return ok(r.tag, data("order", orders, "message", "Booking history"));
        });

        s.tag("getClubOrderDetailByOrderId", r -> {
            JsonObject order = s.find("club_orders", "order_id", r.need("order_id"));
            if (order == null) {
                throw new ClubServer.Refusal("Order not found");
            }
            JsonObject member = s.member(str(order, "user_id"));
            String status = str(order, "order_status");
            JsonArray orders = new JsonArray();
            orders.add(data("id", str(order, "order_id"), "name", either(order, "full_name", member, "name"),
                    "email", either(order, "email", member, "email"), "mobile", either(order, "mobile", member, "mobile"),
                    "order_total", str(order, "order_total"),
                    "order_status", "Pending".equals(status) ? "3" : "Confirmed".equals(status) ? "2" : "1",
                    "order_status_title", status, "product_name", str(order, "product_name"),
                    "product_type_name", str(order, "product_type_name"),
                    "ordered_for", either(order, "ordered_for", member, "name"),
                    "booked_from_date", str(order, "booked_from_date"), "booked_to_date", str(order, "booked_to_date"),
                    "checked_out_time", str(order, "created_on")));
            JsonElement slots = order.get("order_slot");
            return ok(r.tag, data("order", orders, "order_slot", slots == null || slots.isJsonNull() ? new JsonArray() : slots,
                    "message", "Order details"));
        });

        // A paid booking of a coaching plan (an order with a plan type) is the member's virtual card for it.
        s.tag("getCoachingVirtualCards", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            JsonObject member = s.member(userId);
            JsonArray cards = new JsonArray();
            for (JsonObject order : newestFirst(s.filter("club_orders", "user_id", userId), "created_on")) {
                if ("Confirmed".equals(str(order, "order_status")) && str(order, "product_plan_type_name") != null) {
                    cards.add(data("name", either(order, "ordered_for", member, "name"), "category_id", str(order, "category_id"),
                            "category_title", str(order, "category_title"), "product_name", str(order, "product_name"),
                            "product_plan_type_name", str(order, "product_plan_type_name"),
                            "booked_from_date", str(order, "booked_from_date"), "booked_to_date", str(order, "booked_to_date")));
                }
            }
            return ok(r.tag, data("virtualcard", cards, "message", "Virtual cards"));
        });

        // --------------------------------------------------------------- restaurant orders

        s.tag("getOrderHistory", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonArray orders = new JsonArray();
            for (JsonObject order : newestFirst(s.filter("restaurant_orders", "user_id", userId), "virtuemart_order_date")) {
                JsonArray products = order.has("products") ? order.getAsJsonArray("products") : new JsonArray();
                StringBuilder names = new StringBuilder();
                int quantity = 0;
                for (JsonElement element : products) {
                    JsonObject product = element.getAsJsonObject();
                    names.append(names.length() > 0 ? ", " : "").append(str(product, "order_item_name"));
                    quantity += Integer.parseInt(str(product, "product_quantity"));
                }
                orders.add(data("virtuemart_order_id", str(order, "virtuemart_order_id"), "order_item_name", names.toString(),
                        "product_quantity", String.valueOf(quantity),
                        "product_item_price", products.size() == 1 ? str(products.get(0).getAsJsonObject(), "product_item_price") : null,
                        "order_status", str(order, "order_status"), "order_subtotal", str(order, "order_subtotal"),
                        "virtuemart_order_date", str(order, "virtuemart_order_date")));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", orders);
            return answer;
        });

        s.tag("getOrderHistoryDetails", r -> {
            JsonObject order = s.find("restaurant_orders", "virtuemart_order_id", r.need("order_id"));
            if (order == null) {
                throw new ClubServer.Refusal("Order not found");
            }
            JsonArray products = new JsonArray();
            for (JsonElement element : order.has("products") ? order.getAsJsonArray("products") : new JsonArray()) {
                JsonObject product = element.getAsJsonObject();
                products.add(data("virtuemart_product_id", str(product, "virtuemart_product_id"),
                        "product_quantity", str(product, "product_quantity"), "order_item_name", str(product, "order_item_name"),
                        "product_type", str(product, "product_type"), "product_item_price", str(product, "product_item_price")));
            }
            return ok(r.tag, data("virtuemart_order_id", str(order, "virtuemart_order_id"),
                    "order_subtotal", str(order, "order_subtotal"), "order_date", str(order, "virtuemart_order_date"),
                    "products", products, "shipmentmethod", str(order, "shipmentmethod"),
                    "paymentmethod_method", str(order, "paymentmethod_method"), "decline_status", str(order, "decline_status"),
                    "order_status", str(order, "order_status")));
        });
    }

    /** A value of the order, or else of the member (the order's buyer). */
    static String either(JsonObject order, String field, JsonObject member, String memberField) {
        String value = str(order, field);
        return value != null && !value.trim().isEmpty() ? value : str(member, memberField);
    }

    /** The items, newest first by the date field (yyyy-MM-dd HH:mm:ss text sorts as it reads). */
    static List<JsonObject> newestFirst(JsonArray items, String dateField) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement item : items) {
            sorted.add(item.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject item) -> String.valueOf(str(item, dateField))).reversed());
        return sorted;
    }

    /** The secondary members of a membership, in the order of the members list. */
    static List<JsonObject> secondaries(ClubServer s, String type, String number) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : s.list("members")) {
            JsonObject member = element.getAsJsonObject();
            if ("SECONDARY".equals(str(member, "membership")) && type != null && type.equals(str(member, "membership_type"))
                    && number != null && number.equals(str(member, "membership_no"))) {
                found.add(member);
            }
        }
        return found;
    }

    /** The member's place under the membership: its own user_sequence, or its rank among the secondaries. */
    static int sequence(ClubServer s, JsonObject secondary) {
        if (secondary.has("user_sequence")) {
            return secondary.get("user_sequence").getAsInt();
        }
        return secondaries(s, str(secondary, "membership_type"), str(secondary, "membership_no")).indexOf(secondary) + 1;
    }

    /** The last day of the member's membership: its own valid_till (an age limit), else the expiry date. */
    static String validTill(JsonObject member) {
        String validTill = str(member, "valid_till");
        return validTill != null ? validTill : str(member, "expiry_date");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
