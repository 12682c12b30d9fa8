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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for sports & recreation and health & fitness.
 *
 * <p>Sports ("sports") and health items ("health_fitness") are the categories of the bookable
 * products ("sports_products"; "sports_categories" holds categories with products that no list
 * shows, such as the ladies' gym). A product has a package ("product_plan_types": daily ones are
 * booked one day and one slot at a time, the others for a period) and a plan ("product_types").
 * The slots of a category ("sports_slots") are offered by the products whose time window holds
 * them.
 *
 * <p>Slot availability is computed from what is booked ("sports_slot_bookings"): a slot of a day
 * holds one booking. A booking belongs to an order: a daily booking's own club order, in process
 * while that order is "Pending" (unpaid) and booked once it is "Confirmed"; or a reserved slot of
 * an order that allows bookings (the seed's "slot_orders", or a paid club order of a product with
 * max_booking_allowed), which counts against the order's allowance (booking_count of
 * max_booking_allowed). A booked slot is offered to no one else; the member's own booked slots
 * show as already booked. Bookings of the app go to "club_orders" (order_status "Pending" until
 * paid; a coaching enquiry "Enquiry").
 */
final class SportsTags {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The packages booked for one day, with a slot. */
    private static final List<String> DAILY_PACKAGES = Arrays.asList("1", "2", "3", "8", "9");
    /** Days of an order's period offered at a time for reserving slots, from today. */
    private static final int DAYS_OFFERED = 7;

    private SportsTags() {
    }

    static void register(final ClubServer s) {
        s.tag("getSports", r -> {
            JsonArray sports = new JsonArray();
            for (JsonElement element : s.list("sports")) {
                JsonObject sport = element.getAsJsonObject();
                sports.add(data("id", sport.get("id").getAsInt(), "sportstype", str(sport, "sportstype"),
                        "icon_image", str(sport, "icon_image")));
            }
            return ok(r.tag, data("sports", sports, "message", "Sports"));
        });

        s.tag("getSportsByID", r -> {
            JsonObject sport = s.find("sports", "id", String.valueOf(r.needInt("id")));
            if (sport == null) {
                throw new ClubServer.Refusal("Sport not found");
            }
            return ok(r.tag, data("sports", details(sport), "message", "Sport details"));
        });

        // The list (GET, no id) and an item's details (POST with its id) share the tag.
        s.tag("getHealthFitness", r -> {
            if (r.get("id") == null) {
                JsonArray items = new JsonArray();
                for (JsonElement element : s.list("health_fitness")) {
                    JsonObject item = element.getAsJsonObject();
                    items.add(data("id", item.get("id").getAsInt(), "title", str(item, "title"),
                            "icon_image", str(item, "icon_image")));
                }
                return ok(r.tag, data("health_fitness_data", items, "message", "Health & fitness"));
            }
            JsonObject item = s.find("health_fitness", "id", String.valueOf(r.needInt("id")));
            if (item == null) {
                throw new ClubServer.Refusal("Item not found");
            }
            return ok(r.tag, data("health_fitness", details(item), "message", "Health & fitness details"));
        });

        // ------------------------------------------------------------------ products

        s.tag("getClubProductPlanType", r -> {
            JsonArray plans = usedTypes(s, category(s, r.need("category_id")), "product_plan_type", "product_plan_types");
            return ok(r.tag, data("productplantype", plans, "message", "Packages"));
        });

        s.tag("getProductTypeCall", r -> {
            JsonArray types = usedTypes(s, category(s, r.need("category_id")), "product_type", "product_types");
            return ok(r.tag, data("producttype", types, "message", "Plans"));
        });

        s.tag("getClubProducts", r -> {
            String categoryId = category(s, r.need("category_id"));
            s.member(String.valueOf(r.needInt("user_id")));
            return ok(r.tag, data("products", products(s, categoryId, null, null), "message", "Products"));
        });

        // "0" (or nothing) for the plan or the package means all of them.
        s.tag("getClubProductsWithPackagePlan", r -> {
            String categoryId = category(s, r.need("category_id"));
            String planId = filter(s, r.get("plan_id"), "product_types", "Plan not found");
            String packageId = filter(s, r.get("package_id"), "product_plan_types", "Package not found");
            return ok(r.tag, data("products", products(s, categoryId, planId, packageId), "message", "Products"));
        });

        // ------------------------------------------------------------------ daily slots and bookings

        s.tag("getListOfAvailableSlots", r -> {
            JsonObject product = product(s, r.need("product_id"));
            if (!str(product, "category_id").equals(r.need("cat_id"))) {
                throw new ClubServer.Refusal("Product not found");
            }
            String memberId = s.member(r.need("member_id")).get("user_id").getAsString();
            LocalDate date = date(r.need("booked_for_date"));
            if (date.isBefore(LocalDate.now())) {
                throw new ClubServer.Refusal("Please choose a date from today");
            }
            JsonArray slots = new JsonArray();
            for (JsonObject slot : slots(s, product)) {
                slots.add(slotState(s, slot, date, memberId, true));
            }
            return ok(r.tag, data("slots", slots, "message", "Slots"));
        });

        s.tag("bookSlotAPIForSlot", r -> {
            Booking booking = booking(s, r);
            if (!DAILY_PACKAGES.contains(str(booking.product, "product_plan_type"))) {
                throw new ClubServer.Refusal("This package is booked for a period, not a day");
            }
            if (!booking.from.equals(booking.to)) {
                throw new ClubServer.Refusal("A daily booking starts and ends on the same day");
            }
            List<JsonObject> slots = slots(s, booking.product);
            JsonObject slot = null;
            String slotId = r.need("slot_id");
            if (!slots.isEmpty() || !"0".equals(slotId)) {
                slot = slotOf(slots, slotId);
                if (slot == null) {
                    throw new ClubServer.Refusal(slots.isEmpty() ? "This product has no slots" : "Select your slot");
                }
                if (slotState(s, slot, booking.from, booking.memberId, true).get("booking_allowed").getAsInt() != 1) {
                    throw new ClubServer.Refusal("This slot is no longer available");
                }
            }
            JsonObject order = booking.order(s, r);
            if (slot != null) {
                order.addProperty("booking_count", "1");
                order.addProperty("slot_id", str(slot, "slot_id"));
                order.addProperty("slot_name", str(slot, "slot_title"));
                reserve(s, order, slot, booking.from, booking.memberId);
            } else {
                order.addProperty("booking_count", "0");
            }
            s.list("club_orders").add(order);
            return ok(r.tag, data("order", data("order_id", str(order, "order_id")), "message", "Booking received"));
        });

        s.tag("submitBooking", r -> {
            Booking booking = booking(s, r);
            if (DAILY_PACKAGES.contains(str(booking.product, "product_plan_type"))) {
                throw new ClubServer.Refusal("Please choose a slot for this product");
            }
            JsonObject order = booking.order(s, r);
            order.addProperty("booking_count", "0");
            s.list("club_orders").add(order);
            return ok(r.tag, data("order", data("order_id", str(order, "order_id")), "message", "Booking received"));
        });

        // A coaching enquiry, with the filled coach form when the product has one; no payment.
        s.tag("clubOrderAPIWithFile", r -> {
            JsonObject product = product(s, r.need("product_id"));
            if (!"1".equals(str(product, "is_coaching_product"))) {
                throw new ClubServer.Refusal("Enquiries are for coaching products");
            }
            byte[] form = r.file("coach_form_upload");
            boolean needsForm = str(product, "coach_form") != null && !str(product, "coach_form").isEmpty();
            if (needsForm && (form == null || form.length == 0)) {
                throw new ClubServer.Refusal("Please attach the filled coach form");
            }
            Booking booking = booking(s, r);
            JsonObject order = booking.order(s, r);
            order.addProperty("order_status", "Enquiry");
            order.addProperty("order_type", "coaching_enquiry");
            order.addProperty("coach_form_size", form == null ? 0 : form.length);
            s.list("club_orders").add(order);
            return ok(r.tag, data("order", data("order_id", str(order, "order_id")), "message", "Enquiry received"));
        });

        // ------------------------------------------------------------------ reserved slots

        s.tag("getBookingSlotClubOrdersAPI", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            String categoryId = category(s, r.need("category_id"));
            return ok(r.tag, data("order", AccountTags.slotOrders(s, userId, categoryId), "message", "Reserved slots"));
        });

        s.tag("getBookingSlotByOrderIDAPI", r -> {
            SlotOrder order = slotOrder(s, r.need("order_id"));
            List<JsonObject> slots = slots(s, order.product);
            if (slots.isEmpty()) {
                throw new ClubServer.Refusal("This product has no slots to reserve");
            }
            LocalDate first = order.from.isBefore(LocalDate.now()) ? LocalDate.now() : order.from;
            LocalDate last = first.plusDays(DAYS_OFFERED - 1).isBefore(order.to) ? first.plusDays(DAYS_OFFERED - 1) : order.to;
            if (first.isAfter(last)) {
                throw new ClubServer.Refusal("The booking period of this order is over");
            }
            boolean full = order.bookingCount() >= order.maxBookingAllowed();
            JsonObject days = new JsonObject();
            for (LocalDate date = first; !date.isAfter(last); date = date.plusDays(1)) {
                JsonArray daySlots = new JsonArray();
                for (JsonObject slot : slots) {
                    daySlots.add(slotState(s, slot, date, order.memberId, !full));
                }
                days.add(date.toString(), daySlots);
            }
            return ok(r.tag, data("slots", days, "message", full ? "All slots of this order are booked" : "Slots"));
        });

        s.tag("bookSlotAPI", r -> {
            SlotOrder order = slotOrder(s, r.need("order_id"));
            if (!str(order.product, "id").equals(r.need("product_id"))
                    || !str(order.product, "category_id").equals(r.need("category_id"))) {
                throw new ClubServer.Refusal("Product not found");
            }
            if (!order.memberId.equals(r.need("member_id"))) {
                throw new ClubServer.Refusal("This order is not yours");
            }
            JsonObject slot = slotOf(slots(s, order.product), r.need("slot_id"));
            if (slot == null) {
                throw new ClubServer.Refusal("Slot not found");
            }
            LocalDate date = date(r.need("booked_for_date"));
            if (date.isBefore(order.from) || date.isAfter(order.to)) {
                throw new ClubServer.Refusal("Please choose a day from " + order.from + " to " + order.to);
            }
            if (order.bookingCount() >= order.maxBookingAllowed()) {
                throw new ClubServer.Refusal("All " + order.maxBookingAllowed() + " slots of this order are booked");
            }
            if (slotState(s, slot, date, order.memberId, true).get("booking_allowed").getAsInt() != 1) {
                throw new ClubServer.Refusal("This slot is no longer available");
            }
            reserve(s, order.record, slot, date, order.memberId);
            int count = order.bookingCount() + 1;
            order.record.addProperty("booking_count", String.valueOf(count));
            return ok(r.tag, data("message", "Slot " + str(slot, "slot_title") + " on " + date + " is booked for you. "
                    + count + " of " + order.maxBookingAllowed() + " slots used."));
        });
    }

    // ---------------------------------------------------------------------- categories and products

    /** A sport's or health item's details, as the details screens read them (id as text). */
    private static JsonObject details(JsonObject item) {
        JsonObject details = item.deepCopy();
        details.addProperty("id", str(item, "id"));
        return details;
    }

    /** The id of a known category: a sport, a health item, or another category of products. */
    private static String category(ClubServer s, String id) throws ClubServer.Refusal {
        for (String list : new String[]{"sports", "health_fitness", "sports_categories"}) {
            if (s.find(list, "id", id) != null) {
                return id;
            }
        }
        throw new ClubServer.Refusal("Category not found");
    }

    private static JsonObject product(ClubServer s, String id) throws ClubServer.Refusal {
        JsonObject product = s.find("sports_products", "id", id);
        if (product == null) {
            throw new ClubServer.Refusal("Product not found");
        }
        return product;
    }

    /** The packages or plans ({id, title}) that the category's products have, by id. */
    private static JsonArray usedTypes(ClubServer s, String categoryId, String field, String typeList) throws ClubServer.Refusal {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JsonElement element : s.filter("sports_products", "category_id", categoryId)) {
            ids.add(Integer.parseInt(str(element.getAsJsonObject(), field)));
        }
        if (ids.isEmpty()) {
            throw new ClubServer.Refusal("Packages not available");
        }
        JsonArray types = new JsonArray();
        for (int id : ids) {
            JsonObject type = s.find(typeList, "id", String.valueOf(id));
            types.add(data("id", str(type, "id"), "title", str(type, "title")));
        }
        return types;
    }

    /** A plan or package id to filter by, or null for all ("0" or nothing). */
    private static String filter(ClubServer s, String id, String typeList, String unknown) throws ClubServer.Refusal {
        if (id == null || id.trim().isEmpty() || id.trim().equals("0")) {
            return null;
        }
        if (s.find(typeList, "id", id.trim()) == null) {
            throw new ClubServer.Refusal(unknown);
        }
        return id.trim();
    }

    /** The category's products of this plan and package (null: any), as the model Product reads them. */
    private static JsonArray products(ClubServer s, String categoryId, String planId, String packageId) {
        JsonArray products = new JsonArray();
        for (JsonElement element : s.filter("sports_products", "category_id", categoryId)) {
            JsonObject product = element.getAsJsonObject();
            if ((planId == null || planId.equals(str(product, "product_type")))
                    && (packageId == null || packageId.equals(str(product, "product_plan_type")))) {
                product.addProperty("product_type_title", str(s.find("product_types", "id", str(product, "product_type")), "title"));
                product.addProperty("product_plan_type_title",
                        str(s.find("product_plan_types", "id", str(product, "product_plan_type")), "title"));
                products.add(product);
            }
        }
        return products;
    }

    // ---------------------------------------------------------------------- slots

    /** The slots of the product's category that lie within its time window, earliest first. */
    private static List<JsonObject> slots(ClubServer s, JsonObject product) {
        List<JsonObject> slots = new ArrayList<>();
        String start = str(product, "start_time");
        String end = str(product, "end_time");
        if (start == null || start.isEmpty() || end == null || end.isEmpty()) {
            return slots;
        }
        for (JsonElement element : s.filter("sports_slots", "category_id", str(product, "category_id"))) {
            JsonObject slot = element.getAsJsonObject();
            if (str(slot, "start_time").compareTo(start) >= 0 && str(slot, "end_time").compareTo(end) <= 0) {
                slots.add(slot);
            }
        }
        slots.sort((a, b) -> str(a, "start_time").compareTo(str(b, "start_time")));
        return slots;
    }

    private static JsonObject slotOf(List<JsonObject> slots, String slotId) {
        for (JsonObject slot : slots) {
            if (str(slot, "slot_id").equals(slotId)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * A slot of a day as the app's slot lists read it: booked (total_booking_done 1; already_booked
     * when the member holds it), held by an unpaid booking (in_process), or free; booking_allowed
     * when free, not begun yet and bookable at all (open).
     */
    private static JsonObject slotState(ClubServer s, JsonObject slot, LocalDate date, String memberId, boolean open) {
        int booked = 0;
        int inProcess = 0;
        int mine = 0;
        for (JsonElement element : s.filter("sports_slot_bookings", "slot_id", str(slot, "slot_id"))) {
            JsonObject booking = element.getAsJsonObject();
            if (!date.toString().equals(str(booking, "booked_for_date"))) {
                continue;
            }
            String state = bookingState(s, booking);
            if ("booked".equals(state)) {
                booked++;
                if (memberId.equals(str(booking, "member_id"))) {
                    mine = 1;
                }
            } else if ("in_process".equals(state)) {
                inProcess = 1;
            }
        }
        boolean begun = !LocalDateTime.of(date, LocalTime.parse(str(slot, "start_time"))).isAfter(LocalDateTime.now());
        int allowed = open && booked == 0 && inProcess == 0 && !begun ? 1 : 0;
        return data("slot_id", str(slot, "slot_id"), "slot_title", str(slot, "slot_title"), "total_booking_done", booked,
                "booking_allowed", allowed, "already_booked", mine, "in_process", inProcess);
    }

    /** A slot booking of a club order follows the order: in process while unpaid, booked once paid. */
    private static String bookingState(ClubServer s, JsonObject booking) {
        JsonObject order = s.find("club_orders", "order_id", str(booking, "order_id"));
        if (order == null) {
            return "booked";
        }
        String status = str(order, "order_status");
        return "Confirmed".equals(status) ? "booked" : "Pending".equals(status) ? "in_process" : "released";
    }

    /**
     * Books the slot of the day for the member under the order; a club order (not a seeded slot
     * order) also lists it in its order_slot, which the booking history shows.
     */
    private static void reserve(ClubServer s, JsonObject order, JsonObject slot, LocalDate date, String memberId) {
        s.list("sports_slot_bookings").add(data("booking_id", String.valueOf(s.nextId("sports_slot_bookings", "booking_id")),
                "order_id", str(order, "order_id"), "slot_id", str(slot, "slot_id"), "member_id", memberId,
                "booked_for_date", date.toString(), "created_on", LocalDateTime.now().format(DATE_TIME)));
        if (s.find("slot_orders", "order_id", str(order, "order_id")) == null) {
            if (!order.has("order_slot") || !order.get("order_slot").isJsonArray()) {
                order.add("order_slot", new JsonArray());
            }
            order.getAsJsonArray("order_slot").add(data("repeat_event_id", str(slot, "slot_id"),
                    "title", str(slot, "slot_title"), "booked_for_date", date.toString(), "booking_count", ""));
        }
    }

    private static LocalDate date(String text) throws ClubServer.Refusal {
        try {
            return LocalDate.parse(text == null ? "" : text.trim());
        } catch (DateTimeParseException e) {
            throw new ClubServer.Refusal("Invalid date " + text);
        }
    }

    // ---------------------------------------------------------------------- orders

    /** An order whose slots can be reserved: a seeded slot order, or a paid club order that allows bookings. */
    private static final class SlotOrder {
        final JsonObject record;
        final JsonObject product;
        final String memberId;
        final LocalDate from;
        final LocalDate to;

        SlotOrder(JsonObject record, JsonObject product, String memberId, LocalDate from, LocalDate to) {
            this.record = record;
            this.product = product;
            this.memberId = memberId;
            this.from = from;
            this.to = to;
        }

        int bookingCount() {
            String count = str(record, "booking_count");
            return count == null || count.isEmpty() ? 0 : Integer.parseInt(count);
        }

        int maxBookingAllowed() {
            return Integer.parseInt(str(record, "max_booking_allowed"));
        }
    }

    private static SlotOrder slotOrder(ClubServer s, String orderId) throws ClubServer.Refusal {
        JsonObject record = s.find("slot_orders", "order_id", orderId);
        String memberId;
        if (record != null) {
            memberId = str(record, "order_member_id");
        } else {
            record = s.find("club_orders", "order_id", orderId);
            if (record == null || str(record, "max_booking_allowed") == null || str(record, "max_booking_allowed").isEmpty()) {
                throw new ClubServer.Refusal("Order not found");
            }
            if (!"Confirmed".equals(str(record, "order_status"))) {
                throw new ClubServer.Refusal("This order is not paid yet");
            }
            memberId = str(record, "user_id");
        }
        return new SlotOrder(record, product(s, str(record, "product_id")), memberId,
                date(str(record, "booked_from_date")), date(str(record, "booked_to_date")));
    }

    /** A booking request of the booking screen: who books what for whom, and when. */
    private static final class Booking {
        JsonObject user;
        JsonObject product;
        JsonObject memberFor;
        String memberId;
        LocalDate from;
        LocalDate to;

        /** The new club order of this booking, "Pending" until paid, at the product's member price plus the fee. */
        JsonObject order(ClubServer s, ClubServer.Request r) throws ClubServer.Refusal {
            double fee = 0;
            String feeText = r.get("convenience_fee");
            if (feeText != null && !feeText.trim().isEmpty()) {
                try {
                    fee = Double.parseDouble(feeText.trim());
                } catch (NumberFormatException e) {
                    throw new ClubServer.Refusal("Invalid convenience fee");
                }
            }
            if (fee < 0) {
                throw new ClubServer.Refusal("Invalid convenience fee");
            }
            double total = Double.parseDouble(str(product, "member_price")) + fee;
            String orderId = String.valueOf(Math.max(s.nextId("club_orders", "order_id"), s.nextId("slot_orders", "order_id")));
            String categoryId = str(product, "category_id");
            JsonObject sport = s.find("sports", "id", categoryId);
            JsonObject item = s.find("health_fitness", "id", categoryId);
            String categoryTitle = sport != null ? str(sport, "sportstype")
                    : str(item != null ? item : s.find("sports_categories", "id", categoryId), "title");
            String comment = r.get("text_comment");
            JsonObject order = data("order_id", orderId, "user_id", str(user, "user_id"),
                    "order_total", String.format(Locale.ROOT, "%.2f", total), "order_status", "Pending",
                    "product_name", str(product, "title"), "created_on", LocalDateTime.now().format(DATE_TIME),
                    "order_type", "sports", "product_id", str(product, "id"), "category_id", categoryId,
                    "category_title", categoryTitle,
                    "product_type_name", str(s.find("product_types", "id", str(product, "product_type")), "title"),
                    "product_plan_type_name", str(s.find("product_plan_types", "id", str(product, "product_plan_type")), "title"),
                    "ordered_for_whom", r.need("ordered_for_whom"), "secondary_user_id", memberId,
                    "ordered_for", str(memberFor, "name"), "full_name", r.need("full_name"), "email", r.get("email"),
                    "mobile", r.get("mobile"), "booked_from_date", from.toString(), "booked_to_date", to.toString(),
                    "comment", comment == null ? "" : comment.trim(), "convenience_fee", String.format(Locale.ROOT, "%.2f", fee));
            String max = str(product, "max_booking_allowed");
            if (max != null && !max.isEmpty()) {
                order.addProperty("max_booking_allowed", max);
            }
            return order;
        }
    }

    /** Reads and checks the booking screen's common fields. */
    private static Booking booking(ClubServer s, ClubServer.Request r) throws ClubServer.Refusal {
        Booking booking = new Booking();
        booking.user = s.member(String.valueOf(r.needInt("user_id")));
        booking.product = product(s, r.need("product_id"));
        String categoryId = r.get("category_id");
        if (categoryId != null && !categoryId.equals(str(booking.product, "category_id"))) {
            throw new ClubServer.Refusal("Product not found");
        }
        String forWhom = r.need("ordered_for_whom");
        String memberId = r.need("secondary_user_id");
        if ("SELF".equals(forWhom)) {
            if (!memberId.equals(str(booking.user, "user_id"))) {
                throw new ClubServer.Refusal("Please select the Member");
            }
            booking.memberFor = booking.user;
        } else if ("SUB_MEMBER".equals(forWhom)) {
            JsonObject member = s.find("members", "user_id", memberId);
            if (member == null || memberId.equals(str(booking.user, "user_id"))
                    || !str(member, "membership_type").equals(str(booking.user, "membership_type"))
                    || !str(member, "membership_no").equals(str(booking.user, "membership_no"))) {
                throw new ClubServer.Refusal("This member is not of your membership");
            }
            booking.memberFor = member;
        } else {
            throw new ClubServer.Refusal("Please select the Member");
        }
        booking.memberId = memberId;
        booking.from = date(r.need("booking_date"));
        booking.to = date(r.need("ending_date"));
        if (booking.from.isBefore(LocalDate.now())) {
            throw new ClubServer.Refusal("Please choose a booking date from today");
        }
        if (booking.to.isBefore(booking.from)) {
            throw new ClubServer.Refusal("The ending date is before the booking date");
        }
        return booking;
    }
}
