package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for guest fees, guest passes and guest history.
 *
 * <p>Store: "guest_fee_charges" (the club's charge per guest for each part of the day: id, day_slot
 * "First Half"/"Second Half", from_time and to_time "HH:mm", fee_charge; a visit at from_time up to
 * before to_time falls in the slot, the day's last to_time still in the last slot).
 * "guest_orders" (a member's guest visit: id, guest_order_id "GF...", member_id, entry_date
 * "yyyy-MM-dd", entry_time "HH:mm", no_of_person, total_amount = no_of_person x the charge of the
 * visit's slot, convenience_fee, guest_order_status "Pending" or "Paid", created_on).
 * "guest_fee_guests" (guest_id, guest_order_id, name: the guests added to a visit; the app has no
 * call to take one out again, so no_of_person may be lower than the guests added).
 *
 * <p>Paying: clubGuestFeeUpdatePaymentInfo puts the visit into the shared "club_orders" (order_id =
 * guest_order_id, order_type "guest_fee", order_total = the amount to pay, order_status "Pending"),
 * where the card-payments gateway takes it and confirms it on a paid answer; a visit whose club
 * order is confirmed is marked "Paid" here when any guest tag next runs.
 */
final class GuestFeeTags {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    private GuestFeeTags() {
    }

    static void register(final ClubServer s) {
        s.tag("getGuestFeeChargesAPI", r -> {
            JsonArray packages = new JsonArray();
            for (JsonElement element : s.list("guest_fee_charges")) {
                JsonObject charge = element.getAsJsonObject();
                packages.add(data("id", str(charge, "id"), "day_slot", str(charge, "day_slot"),
                        "from_time", str(charge, "from_time"), "to_time", str(charge, "to_time"),
                        "fee_charge", charge.get("fee_charge").getAsInt()));
            }
            return ok(r.tag, data("package_list", packages, "message", "Guest fee charges"));
        });

        // A new visit for a date and time, without guests yet.
        s.tag("selectGuestDateTimeAPICall", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            String date = entryDate(r.need("entry_date"));
            String time = r.need("entry_time");
            slot(s, time);
            int id = s.nextId("guest_orders", "id");
            JsonObject order = data("id", String.valueOf(id), "guest_order_id", "GF" + (1000 + id), "member_id", userId,
                    "entry_date", date, "entry_time", time, "no_of_person", "0", "total_amount", money(0),
                    "convenience_fee", money(0), "guest_order_status", "Pending",
                    "created_on", LocalDateTime.now().format(DATE_TIME));
            s.list("guest_orders").add(order);
            return ok(r.tag, data("order_details", details(order), "message", "Guest order created"));
        });

        s.tag("selectAddGuest", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject order = pendingOrder(s, userId, r.get("guest_order_id"));
            String name = r.need("name");
            int guestId = s.nextId("guest_fee_guests", "guest_id");
            s.list("guest_fee_guests").add(data("guest_id", String.valueOf(guestId),
                    "guest_order_id", str(order, "guest_order_id"), "name", name));
            return ok(r.tag, data("guest_id", guestId, "name", name, "message", "Guest added"));
        });

        // The visit's date, time, number of guests and amount: the amount must be the guests times
        // the charge of the time's slot.
        s.tag("updateGuestDateTimeAmountAPI", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject order = pendingOrder(s, userId, r.get("guest_order_id"));
            String date = entryDate(r.need("entry_date"));
            String time = r.need("entry_time");
            JsonObject slot = slot(s, time);
            int persons = r.needInt("no_of_person");
            int added = guests(s, str(order, "guest_order_id")).size();
            if (persons < 0 || persons > added) {
                throw new ClubServer.Refusal("The number of guests does not match the guests added");
            }
            double total = number(r.need("total_amount"), "total amount");
            if (!same(total, persons * slot.get("fee_charge").getAsDouble())) {
                throw new ClubServer.Refusal("The amount does not match the guest fee");
            }
            String fee = r.get("convenience_fee");
            double convenienceFee = fee == null || fee.trim().isEmpty() ? 0 : number(fee, "convenience fee");
            if (convenienceFee < 0) {
                throw new ClubServer.Refusal("Invalid convenience fee");
            }
            order.addProperty("entry_date", date);
            order.addProperty("entry_time", time);
            order.addProperty("day_slot", str(slot, "day_slot"));
            order.addProperty("no_of_person", String.valueOf(persons));
            order.addProperty("total_amount", money(total));
            order.addProperty("convenience_fee", money(convenienceFee));
            return ok(r.tag, data("order_details", details(order), "message", "Guest order updated"));
        });

        // The payment record: the visit goes into club_orders, where the gateway takes it.
        s.tag("clubGuestFeeUpdatePaymentInfo", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject order = pendingOrder(s, userId, r.get("order_id"));
            String orderId = str(order, "guest_order_id");
            entryDate(str(order, "entry_date"));
            if (Integer.parseInt(str(order, "no_of_person")) < 1) {
                throw new ClubServer.Refusal("Please add guests");
            }
            double amount = number(r.need("amount"), "amount");
            if (!same(amount, number(str(order, "total_amount"), "total amount") + number(str(order, "convenience_fee"), "fee"))) {
                throw new ClubServer.Refusal("The amount does not match the guest fee");
            }
            JsonObject billing = new JsonObject();
            for (String field : new String[]{"billing_name", "billing_address", "billing_email", "billing_city",
                    "billing_zip", "billing_state", "billing_country"}) {
                billing.addProperty(field, r.need(field));
            }
            billing.addProperty("billing_tel", r.get("billing_tel") == null ? "" : r.get("billing_tel").trim());
            JsonObject clubOrder = s.find("club_orders", "order_id", orderId);
            if (clubOrder == null) {
                clubOrder = data("order_id", orderId, "user_id", userId, "order_type", "guest_fee",
                        "product_name", "Guest fee", "created_on", LocalDateTime.now().format(DATE_TIME));
                s.list("club_orders").add(clubOrder);
            }
            clubOrder.addProperty("order_total", money(amount));
            clubOrder.addProperty("order_status", "Pending");
            clubOrder.addProperty("product_type_name", str(order, "day_slot"));
            clubOrder.addProperty("booked_from_date", str(order, "entry_date"));
            clubOrder.addProperty("booked_to_date", str(order, "entry_date"));
            clubOrder.addProperty("no_of_person", str(order, "no_of_person"));
            clubOrder.add("billing", billing);
            order.add("billing", billing.deepCopy());
            return ok(r.tag, data("order", data("order_id", orderId), "message", "Payment details saved"));
        });

        // The member's paid visits, the latest visit first.
        s.tag("getGuestOrderList", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonArray paid = new JsonArray();
            for (JsonObject order : paidOrders(s, userId)) {
                paid.add(data("guest_order_id", str(order, "guest_order_id"), "entry_date", str(order, "entry_date"),
                        "entry_time", str(order, "entry_time"), "no_of_person", str(order, "no_of_person"),
                        "total_amount", str(order, "total_amount")));
            }
            return ok(r.tag, data("paid_list", paid, "message", "Guest orders"));
        });

        s.tag("getGuestOrderDetails", r -> {
            markPaidOrders(s);
            JsonObject order = s.find("guest_orders", "guest_order_id", r.need("guest_order_id"));
            if (order == null) {
                throw new ClubServer.Refusal("Guest order not found");
            }
            if (!"Paid".equals(str(order, "guest_order_status"))) {
                throw new ClubServer.Refusal("This guest fee is not paid yet");
            }
            return ok(r.tag, data("guest_list", guestList(s, order), "message", "Guest details"));
        });

        // The guests of the member's paid visit with the latest date and time.
        s.tag("getGuestLatestEntryPass", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            List<JsonObject> paid = paidOrders(s, userId);
            return ok(r.tag, data("guest_list", paid.isEmpty() ? new JsonArray() : guestList(s, paid.get(0)),
                    "message", "Guest pass"));
        });
    }

    /** The member's own visit that is not paid yet. */
    private static JsonObject pendingOrder(ClubServer s, String userId, String guestOrderId) throws ClubServer.Refusal {
        markPaidOrders(s);
        JsonObject order = guestOrderId == null ? null : s.find("guest_orders", "guest_order_id", guestOrderId.trim());
        if (order == null || !userId.equals(str(order, "member_id"))) {
            throw new ClubServer.Refusal("Guest order not found");
        }
        if (!"Pending".equals(str(order, "guest_order_status"))) {
            throw new ClubServer.Refusal("This guest fee is already paid");
        }
        return order;
    }

    /** Marks paid the visits whose club order the gateway has confirmed. */
    private static void markPaidOrders(ClubServer s) {
        for (JsonElement element : s.list("guest_orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject clubOrder = s.find("club_orders", "order_id", str(order, "guest_order_id"));
            if ("Pending".equals(str(order, "guest_order_status")) && clubOrder != null
                    && "Confirmed".equals(str(clubOrder, "order_status"))) {
                order.addProperty("guest_order_status", "Paid");
                order.addProperty("paid_on", str(clubOrder, "paid_on"));
            }
        }
    }

    /** The member's paid visits, the latest date and time first. */
    private static List<JsonObject> paidOrders(ClubServer s, String userId) {
        markPaidOrders(s);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement element : s.filter("guest_orders", "member_id", userId)) {
            if ("Paid".equals(str(element.getAsJsonObject(), "guest_order_status"))) {
                paid.add(element.getAsJsonObject());
            }
        }
        paid.sort((a, b) -> (str(b, "entry_date") + " " + str(b, "entry_time"))
                .compareTo(str(a, "entry_date") + " " + str(a, "entry_time")));
        return paid;
    }

    private static JsonArray guests(ClubServer s, String guestOrderId) {
        return s.filter("guest_fee_guests", "guest_order_id", guestOrderId);
    }

    private static JsonArray guestList(ClubServer s, JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement element : guests(s, str(order, "guest_order_id"))) {
            list.add(data("guest_id", str(element.getAsJsonObject(), "guest_id"), "name", str(element.getAsJsonObject(), "name")));
        }
        return list;
    }

    private static JsonObject details(JsonObject order) {
        return data("id", str(order, "id"), "guest_order_id", str(order, "guest_order_id"), "member_id", str(order, "member_id"),
                "entry_date", str(order, "entry_date"), "entry_time", str(order, "entry_time"),
                "no_of_person", str(order, "no_of_person"), "total_amount", str(order, "total_amount"),
                "guest_order_status", str(order, "guest_order_status"));
    }

    /** A visit's date: yyyy-MM-dd, today or later. */
    private static String entryDate(String text) throws ClubServer.Refusal {
        LocalDate date;
        try {
            date = LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new ClubServer.Refusal("Invalid entry date");
        }
        if (date.isBefore(LocalDate.now())) {
            throw new ClubServer.Refusal("Please select a date from today");
        }
        return date.toString();
    }

    /** The charge whose part of the day holds this time (HH:mm); the day's last to_time is still in. */
    private static JsonObject slot(ClubServer s, String text) throws ClubServer.Refusal {
        LocalTime time;
        try {
            time = LocalTime.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new ClubServer.Refusal("Invalid entry time");
        }
        LocalTime opens = null;
        LocalTime closes = null;
        JsonObject last = null;
        for (JsonElement element : s.list("guest_fee_charges")) {
            JsonObject charge = element.getAsJsonObject();
            LocalTime from = LocalTime.parse(str(charge, "from_time"));
            LocalTime to = LocalTime.parse(str(charge, "to_time"));
            if (!time.isBefore(from) && time.isBefore(to)) {
                return charge;
            }
            opens = opens == null || from.isBefore(opens) ? from : opens;
            if (closes == null || to.isAfter(closes)) {
                closes = to;
                last = charge;
            }
        }
        if (last != null && time.equals(closes)) {
            return last;
        }
        throw new ClubServer.Refusal(opens == null ? "Guest fees are not available"
                : "Guests are welcome between " + opens + " and " + closes);
    }

    private static double number(String text, String name) throws ClubServer.Refusal {
        try {
            double value = Double.parseDouble(text.trim());
            if (!Double.isNaN(value) && !Double.isInfinite(value)) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ClubServer.Refusal("Invalid " + name);
    }

    /** Amounts are equal to the paisa (the app sends floats such as "1400.0"). */
    private static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
