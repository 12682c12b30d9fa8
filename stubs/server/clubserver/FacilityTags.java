package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for facilities: banquet hall, lawns, rooms, vendors.
 *
 * <p>Store: "banquet_halls" and "lawns" (name, capacity, member and nonmember rent, deposit, notes,
 * gallery: a facility gallery's cat_id or ""), "rooms" (roomtype, description, member, nonmember,
 * notes, checkin, checkout, gallery), "facility_galleries" (cat_id, title, published) and
 * "facility_gallery_items" (id, cat_id, file_type "image" or "video", image, video),
 * "vendor_categories" (id, title, published) and "vendors" (id, category_id, name, phone, email),
 * "facility_bookings" (the hall and lawn booking requests that banquetHallBooking stored).
 *
 * <p>Rooms are booked as the club product the room screen asks for (getClubProductById, answered by
 * the events tags from "event_products"), which the seed gives the room product (facility "rooms";
 * max_booking_allowed: the rooms there are each night; member_price: one room for one night; slot_id). A room booking is an order of the shared
 * "club_orders" (order_type "room"), Pending until the card-payments tags mark it paid (Confirmed).
 * Each night from the from date up to the day before the to date is a slot; a night's rooms are
 * taken by Confirmed orders, and held by Pending ones for {@link #HOLD_MINUTES} minutes from their
 * creation (the time to pay).
 */
final class FacilityTags {

    static final int HOLD_MINUTES = 15;
    static final int MAX_NIGHTS = 30;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);

    private FacilityTags() {
    }

    static void register(final ClubServer s) {

        s.tag("getBanquetHall", r -> ok(r.tag, data("banquet_hall", halls(s, "banquet_halls"), "message", "Banquet halls")));

        s.tag("getLawns", r -> ok(r.tag, data("lawn", halls(s, "lawns"), "message", "Lawns")));

        s.tag("getRooms", r -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement element : s.list("rooms")) {
                JsonObject room = element.getAsJsonObject();
                rooms.add(data("roomtype", str(room, "roomtype"), "description", str(room, "description"),
                        "member", str(room, "member"), "nonmember", str(room, "nonmember"), "notes", str(room, "notes"),
                        "checkin", str(room, "checkin"), "checkout", str(room, "checkout"), "gallery", str(room, "gallery")));
            }
            return ok(r.tag, data("rooms", rooms, "message", "Rooms"));
        });

        // The items of a facility's published gallery, in their order.
        s.tag("getGalleryImagesByCatId", r -> {
            JsonObject gallery = s.find("facility_galleries", "cat_id", r.need("cat_id"));
            if (gallery == null || (gallery.has("published") && gallery.get("published").getAsInt() != 1)) {
                throw new ClubServer.Refusal("Gallery not found");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement element : s.filter("facility_gallery_items", "cat_id", str(gallery, "cat_id"))) {
                items.add(element.getAsJsonObject());
            }
            items.sort(Comparator.comparingInt(item -> item.get("id").getAsInt()));
            JsonArray images = new JsonArray();
            for (JsonObject item : items) {
                images.add(data("file_type", str(item, "file_type"), "image", str(item, "image"), "video", str(item, "video")));
            }
            return ok(r.tag, data("gallery_images", images, "message", "Gallery images"));
        });

        // The published vendor categories that have vendors, each with its vendors, by category id.
        s.tag("getListOfVendors", r -> {
            JsonObject vendors = new JsonObject();
            for (JsonElement element : s.list("vendor_categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonArray contacts = new JsonArray();
                for (JsonElement vendor : s.filter("vendors", "category_id", str(category, "id"))) {
                    JsonObject contact = vendor.getAsJsonObject();
                    contacts.add(data("name", str(contact, "name"), "phone", str(contact, "phone"),
                            "email", str(contact, "email") == null ? "" : str(contact, "email")));
                }
                if ((!category.has("published") || category.get("published").getAsInt() == 1) && contacts.size() > 0) {
                    vendors.add(str(category, "id"), data("list", data("id", str(category, "id"), "title", str(category, "title")),
                            "listdata", contacts));
                }
            }
            return ok(r.tag, data("vendors", vendors, "message", "Vendors"));
        });

        // A booking request for a banquet hall or a lawn on a day from today on; one per place and day.
        s.tag("banquetHallBooking", r -> {
            String name = r.need("name");
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ClubServer.Refusal("Invalid email");
            }
            String phone = r.need("phone");
            if (!phone.matches("\\+?[0-9 ]{10,15}")) {
                throw new ClubServer.Refusal("Invalid phone");
            }
            String memberType = r.need("member_type");
            if (!memberType.equals("Member") && !memberType.equals("Non Member")) {
                throw new ClubServer.Refusal("Invalid member type");
            }
            String hall = r.need("hall");
            String facility = s.find("banquet_halls", "name", hall) != null ? "banquet_hall"
                    : s.find("lawns", "name", hall) != null ? "lawn" : null;
            if (facility == null) {
                throw new ClubServer.Refusal("Unknown hall or lawn");
            }
            LocalDate date = date(r.need("date"), "date");
            if (date.isBefore(LocalDate.now())) {
                throw new ClubServer.Refusal("Please choose a date from today on");
            }
            for (JsonElement element : s.filter("facility_bookings", "hall", hall)) {
                if (date.toString().equals(str(element.getAsJsonObject(), "date"))) {
                    throw new ClubServer.Refusal(hall + " is already booked on " + date.format(SHOWN_DATE));
                }
            }
            String message = r.get("message") == null || r.get("message").trim().equals("null") ? "" : r.get("message").trim();
            s.list("facility_bookings").add(data("id", s.nextId("facility_bookings", "id"), "facility", facility,
                    "hall", hall, "date", date.toString(), "name", name, "email", email, "phone", phone,
                    "member_type", memberType, "message", message, "created_on", LocalDateTime.now().format(DATE_TIME)));
            return ok(r.tag, data("message", "Thank you, your booking request for " + hall + " on "
                    + date.format(SHOWN_DATE) + " has been received"));
        });

        // The nights between the dates, each with the rooms left for it and whether the rooms asked
        // for can be booked.
        s.tag("getBookingRooms", r -> {
            JsonObject product = roomProduct(s, r.need("product_id"));
            List<LocalDate> nights = nights(r.need("booked_from_date"), r.need("booked_to_date"));
            int count = rooms(r);
            int capacity = Integer.parseInt(str(product, "max_booking_allowed"));
            JsonObject slots = new JsonObject();
            for (LocalDate night : nights) {
                int[] taken = taken(s, str(product, "id"), night);
                int left = Math.max(0, capacity - taken[0] - taken[1]);
                slots.add(night.toString(), data("slot_id", str(product, "slot_id"), "slot_title", night.format(SHOWN_DATE),
                        "total_booking_done", taken[0], "booking_allowed", left >= count ? 1 : 0,
                        "already_booked", left == 0 && taken[0] >= capacity ? 1 : 0,
                        "in_process", taken[1] > 0 ? 1 : 0, "remaining_booking", left));
            }
            return ok(r.tag, data("slots", slots, "message", "Rooms available"));
        });

        // A booking of rooms for chosen nights, for the member or one of the membership's secondary
        // members; stored in club_orders as Pending until it is paid.
        s.tag("bookClubRooms", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            JsonObject member = s.member(userId);
            JsonObject orderedFor = orderedFor(s, member, r.need("ordered_for_whom"), r.get("secondary_user_id"));
            JsonObject product = roomProduct(s, r.need("product_id"));
            String from = r.need("booked_from_date");
            String to = r.need("booked_to_date");
            List<LocalDate> nights = nights(from, to);
            int count = rooms(r);
            Set<LocalDate> chosen = new LinkedHashSet<>();
            for (String slot : r.need("slots").split(",")) {
                String[] parts = slot.trim().split("~");
                LocalDate night;
                try {
                    night = LocalDate.parse(parts[0]);
                } catch (DateTimeParseException e) {
                    throw new ClubServer.Refusal("Invalid slots");
                }
                if (parts.length != 2 || !parts[1].equals(str(product, "slot_id")) || !nights.contains(night) || !chosen.add(night)) {
                    throw new ClubServer.Refusal("Invalid slots");
                }
            }
            int capacity = Integer.parseInt(str(product, "max_booking_allowed"));
            for (LocalDate night : chosen) {
                int[] taken = taken(s, str(product, "id"), night);
                if (capacity - taken[0] - taken[1] < count) {
                    throw new ClubServer.Refusal("Rooms are not available on " + night.format(SHOWN_DATE));
                }
            }
            double fee = r.get("convenience_fee") == null || r.get("convenience_fee").trim().isEmpty()
                    ? 0 : number(r.get("convenience_fee"), "convenience fee");
            double total = count * chosen.size() * number(str(product, "member_price"), "price") + fee;
            if (fee < 0 || Math.abs(number(r.need("amount"), "amount") - total) > 0.05) {
                throw new ClubServer.Refusal("Amount does not match the rooms' price");
            }
            String orderId = String.valueOf(nextOrderId(s));
            JsonArray nightList = new JsonArray();
            JsonArray orderSlots = new JsonArray();
            for (LocalDate night : chosen) {
                nightList.add(night.toString());
                orderSlots.add(data("repeat_event_id", str(product, "slot_id"), "title", night.format(SHOWN_DATE),
                        "booked_for_date", night.toString(), "booking_count", String.valueOf(count)));
            }
            s.list("club_orders").add(data("order_id", orderId, "user_id", userId,
                    "order_total", String.format(Locale.US, "%.2f", total), "order_status", "Pending",
                    "product_name", str(product, "name"), "product_type_name", "Room",
                    "created_on", LocalDateTime.now().format(DATE_TIME), "order_type", "room",
                    "product_id", str(product, "id"), "category_id", str(product, "category_id"),
                    "booked_from_date", from, "booked_to_date", to, "booking_count", count, "nights", nightList,
                    "order_slot", orderSlots, "ordered_for_whom", r.need("ordered_for_whom"),
                    "order_member_id", str(orderedFor, "user_id"), "ordered_for", str(orderedFor, "name"),
                    "convenience_fee", String.format(Locale.US, "%.2f", fee),
                    "comment", r.get("comment") == null ? "" : r.get("comment").trim()));
            return ok(r.tag, data("order", data("order_id", orderId), "message", "Booking received"));
        });
    }

    /** The halls or lawns of a list as the app reads them. */
    private static JsonArray halls(ClubServer s, String listName) {
        JsonArray halls = new JsonArray();
        for (JsonElement element : s.list(listName)) {
            JsonObject hall = element.getAsJsonObject();
            halls.add(data("name", str(hall, "name"), "capacity", str(hall, "capacity"), "member", str(hall, "member"),
                    "nonmember", str(hall, "nonmember"), "deposit", str(hall, "deposit"), "notes", str(hall, "notes"),
                    "gallery", str(hall, "gallery")));
        }
        return halls;
    }

    private static JsonObject roomProduct(ClubServer s, String productId) throws ClubServer.Refusal {
        JsonObject product = s.find("event_products", "id", productId);
        if (product == null || !"rooms".equals(str(product, "facility"))) {
            throw new ClubServer.Refusal("Room not found");
        }
        return product;
    }

    /** The nights from the from date up to the day before the to date: at least one, at most MAX_NIGHTS. */
    private static List<LocalDate> nights(String fromText, String toText) throws ClubServer.Refusal {
        LocalDate from = date(fromText, "from date");
        LocalDate to = date(toText, "to date");
        if (from.isBefore(LocalDate.now())) {
            throw new ClubServer.Refusal("Please choose dates from today on");
        }
        if (!to.isAfter(from)) {
            throw new ClubServer.Refusal("The to date must be after the from date");
        }
        if (ChronoUnit.DAYS.between(from, to) > MAX_NIGHTS) {
            throw new ClubServer.Refusal("You can only book for " + MAX_NIGHTS + " days");
        }
        List<LocalDate> nights = new ArrayList<>();
        for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1)) {
            nights.add(night);
        }
        return nights;
    }

    private static int rooms(ClubServer.Request r) throws ClubServer.Refusal {
        int count = r.needInt("booking_count");
        if (count < 1) {
            throw new ClubServer.Refusal("Invalid booking count");
        }
        return count;
    }

    /**
     * The rooms of a product taken on a night: [0] by Confirmed orders, [1] held by Pending orders
     * made less than HOLD_MINUTES ago.
     */
    private static int[] taken(ClubServer s, String productId, LocalDate night) {
        int[] taken = new int[2];
        LocalDateTime holdsFrom = LocalDateTime.now().minusMinutes(HOLD_MINUTES);
        for (JsonElement element : s.filter("club_orders", "product_id", productId)) {
            JsonObject order = element.getAsJsonObject();
            if (!"room".equals(str(order, "order_type")) || !order.has("nights")) {
                continue;
            }
            boolean onNight = false;
            for (JsonElement booked : order.getAsJsonArray("nights")) {
                onNight |= booked.getAsString().equals(night.toString());
            }
            if (!onNight) {
                continue;
            }
            int rooms = order.get("booking_count").getAsInt();
            if ("Confirmed".equals(str(order, "order_status"))) {
                taken[0] += rooms;
            } else if ("Pending".equals(str(order, "order_status")) && held(str(order, "created_on"), holdsFrom)) {
                taken[1] += rooms;
            }
        }
        return taken;
    }

    private static boolean held(String createdOn, LocalDateTime holdsFrom) {
        try {
            return createdOn != null && LocalDateTime.parse(createdOn, DATE_TIME).isAfter(holdsFrom);
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The member the rooms are for: the member (SELF) or a secondary member of the same membership (SUB_MEMBER). */
    private static JsonObject orderedFor(ClubServer s, JsonObject member, String whom, String secondaryId) throws ClubServer.Refusal {
        if (whom.equals("SELF") && (secondaryId == null || secondaryId.trim().isEmpty()
                || secondaryId.trim().equals(str(member, "user_id")))) {
            return member;
        }
        if (whom.equals("SUB_MEMBER") && secondaryId != null) {
            JsonObject secondary = s.find("members", "user_id", secondaryId.trim());
            if (secondary != null && secondary != member && "SECONDARY".equals(str(secondary, "membership"))
                    && str(member, "membership_type").equals(str(secondary, "membership_type"))
                    && str(member, "membership_no").equals(str(secondary, "membership_no"))) {
                return secondary;
            }
        }
        throw new ClubServer.Refusal("Please select the member");
    }

    private static LocalDate date(String text, String name) throws ClubServer.Refusal {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new ClubServer.Refusal("Invalid " + name);
        }
    }

    private static double number(String text, String name) throws ClubServer.Refusal {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new ClubServer.Refusal("Invalid " + name);
        }
    }

    /** One more than the largest numeric order id of club_orders. */
    private static int nextOrderId(ClubServer s) {
        int max = 0;
        for (JsonElement element : s.list("club_orders")) {
            try {
                max = Math.max(max, Integer.parseInt(str(element.getAsJsonObject(), "order_id")));
            } catch (NumberFormatException e) {
                // an order id of another kind
            }
        }
        return max + 1;
    }
}
