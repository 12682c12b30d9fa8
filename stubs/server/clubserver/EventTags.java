package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for events and club-out events.
 *
 * Store: "club_events" (id, title, event_date "yyyy-MM-dd HH:mm:ss", venue, description, image,
 * event_form_id: "0" when there is no registration, product_id: "0" when there is no paid
 * booking); an event is upcoming until its date has passed. "event_products" (the booking price
 * of an event: id, event_id, category_id, max_booking_allowed and the prices as text).
 * "event_gallery" (id, event_id, file_type "image" or "video", image, video: a YouTube link).
 * "club_out_events" (id, title, created: the outing's date, image, introtext, fulltext,
 * event_form_id). "event_registrations" (what registerEvent stored). Bookings go into the shared
 * "club_orders" with order_type "event", Pending until the card-payments tags mark them paid.
 */
final class EventTags {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    private EventTags() {
    }

    static void register(final ClubServer s) {
        // Upcoming events, soonest first, grouped by year (the groups soonest first too).
        s.tag("getUpcomingEvents", r -> {
            JsonObject years = byYear(events(s, true));
            if (years.size() == 0) {
                throw new ClubServer.Refusal("No upcoming events");
            }
            return ok(r.tag, data("pastevents", years, "message", "Upcoming events"));
        });

        // Past events, latest first, grouped by year (the latest year first).
        s.tag("getListOfPastEvents", r -> {
            JsonObject years = byYear(events(s, false));
            if (years.size() == 0) {
                throw new ClubServer.Refusal("No past events");
            }
            return ok(r.tag, data("pastevents", years, "message", "Past events"));
        });

        // The event's gallery as one list: images and videos, each with its file type.
        s.tag("getEventGalleryImagesById", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject item : gallery(s, r.need("event_id"))) {
                items.add(data("file_type", str(item, "file_type"), "image", str(item, "image"),
                        "video", str(item, "video")));
            }
            return ok(r.tag, data("gallery_images", items, "message", "Event gallery"));
        });

        // The event's gallery split into images and videos.
        s.tag("getEventGalleryImagesByIdNew", r -> {
            JsonArray images = new JsonArray();
            JsonArray videos = new JsonArray();
            for (JsonObject item : gallery(s, r.need("event_id"))) {
                if ("video".equals(str(item, "file_type"))) {
                    videos.add(data("video", str(item, "video")));
                } else {
                    images.add(data("image", str(item, "image")));
                }
            }
            return ok(r.tag, data("gallery_images", images, "gallery_videos", videos, "message", "Event gallery"));
        });

        // Club-out events of a type: "all", "upcoming" (date not passed) or "past"; the most
        // recent date first.
        s.tag("getRecentEventArticles", r -> {
            String type = r.need("type");
            if (!type.equals("all") && !type.equals("upcoming") && !type.equals("past")) {
                throw new ClubServer.Refusal("Invalid type");
            }
            List<JsonObject> shown = new ArrayList<>();
            for (JsonElement element : s.list("club_out_events")) {
                JsonObject event = element.getAsJsonObject();
                if (type.equals("all") || type.equals("upcoming") == !passed(str(event, "created"))) {
                    shown.add(event);
                }
            }
            shown.sort(Comparator.comparing((JsonObject event) -> str(event, "created")).reversed());
            JsonArray events = new JsonArray();
            for (JsonObject event : shown) {
                events.add(data("title", str(event, "title"), "image", str(event, "image"),
                        "created", str(event, "created"), "introtext", str(event, "introtext"),
                        "fulltext", str(event, "fulltext"), "event_form_id", str(event, "event_form_id")));
            }
            return ok(r.tag, data("events", events, "message", "Club-out events"));
        });

        // The booking price of an event.
        s.tag("getClubProductById", r -> {
            JsonObject product = s.find("event_products", "id", String.valueOf(r.needInt("product_id")));
            if (product == null) {
                throw new ClubServer.Refusal("Product not found");
            }
            JsonArray products = new JsonArray();
            products.add(product.deepCopy());
            return ok(r.tag, data("products", products, "message", "Product details"));
        });

        // A registration for an upcoming event or club-out event, by its form id; once per member.
        s.tag("registerEvent", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            String formId = r.need("event_id");
            JsonObject event = formId.equals("0") ? null : s.find("club_events", "event_form_id", formId);
            String date = event == null ? null : str(event, "event_date");
            if (event == null) {
                event = formId.equals("0") ? null : s.find("club_out_events", "event_form_id", formId);
                date = event == null ? null : str(event, "created");
            }
            if (event == null) {
                throw new ClubServer.Refusal("Event not found");
            }
            if (passed(date)) {
                throw new ClubServer.Refusal("Registration is closed for this event");
            }
            String name = r.need("name");
            String email = r.need("email");
            String mobile = r.need("mobile");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ClubServer.Refusal("Invalid email");
            }
            if (mobile.replaceAll("[^0-9]", "").length() < 10) {
                throw new ClubServer.Refusal("Invalid mobile");
            }
            int persons = r.needInt("no_of_persons");
            if (persons < 1 || persons > 10) {
                throw new ClubServer.Refusal("Invalid no of persons");
            }
            for (JsonElement element : s.filter("event_registrations", "event_form_id", formId)) {
                if (userId.equals(str(element.getAsJsonObject(), "user_id"))) {
                    throw new ClubServer.Refusal("You have already registered for this event");
                }
            }
            JsonObject registration = data("id", s.nextId("event_registrations", "id"), "user_id", userId,
                    "event_form_id", formId, "event_title", str(event, "title"), "name", name, "email", email,
                    "mobile", mobile, "membership_no", r.get("membership_no") == null ? "" : r.get("membership_no").trim(),
                    "no_of_persons", persons, "comment", r.get("comment") == null ? "" : r.get("comment").trim(),
                    "created_on", LocalDateTime.now().format(DATE_TIME));
            s.list("event_registrations").add(registration);
            return ok(r.tag, data("message", "You are registered for " + str(event, "title")));
        });

        // A paid booking of an upcoming event: members and guests at the event's prices plus the
        // convenience fee; stored in club_orders as Pending until it is paid.
        s.tag("submitClubBookingEvent", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject product = s.find("event_products", "id", r.need("product_id"));
            if (product == null) {
                throw new ClubServer.Refusal("Product not found");
            }
            JsonObject event = s.find("club_events", "id", str(product, "event_id"));
            if (event == null || passed(str(event, "event_date"))) {
                throw new ClubServer.Refusal("Bookings are closed for this event");
            }
            int members = r.needInt("member_count");
            int guests = r.needInt("non_member_count");
            if (members < 0 || guests < 0 || members + guests == 0) {
                throw new ClubServer.Refusal("Select members");
            }
            int booked = 0;
            for (JsonElement element : s.filter("club_orders", "product_id", str(product, "id"))) {
                JsonObject order = element.getAsJsonObject();
                if ("event".equals(str(order, "order_type")) && "Confirmed".equals(str(order, "order_status"))) {
                    booked += order.get("member_count").getAsInt() + order.get("non_member_count").getAsInt();
                }
            }
            int left = Integer.parseInt(str(product, "max_booking_allowed")) - booked;
            if (members + guests > left) {
                throw new ClubServer.Refusal(left <= 0 ? "This event is fully booked"
                        : "Only " + left + (left == 1 ? " place left" : " places left"));
            }
            double fee = number(r.get("convenience_fee") == null ? "0" : r.get("convenience_fee"), "convenience fee");
            double total = members * (number(str(product, "base_member_price"), "price") + number(str(product, "member_gst_price"), "price"))
                    + guests * (number(str(product, "base_non_member_price"), "price") + number(str(product, "non_member_gst_price"), "price"))
                    + fee;
            if (Math.abs(number(r.need("amount"), "amount") - total) > 0.05) {
                throw new ClubServer.Refusal("Amount does not match the event's price");
            }
            String orderId = String.valueOf(nextOrderId(s));
            s.list("club_orders").add(data("order_id", orderId, "user_id", userId, "order_total", String.format(Locale.US, "%.2f", total),
                    "order_status", "Pending", "product_name", str(event, "title"), "created_on", LocalDateTime.now().format(DATE_TIME),
                    "order_type", "event", "product_id", str(product, "id"), "event_id", str(event, "id"),
                    "member_count", members, "non_member_count", guests, "convenience_fee", String.format(Locale.US, "%.2f", fee),
                    "comment", r.get("comment") == null ? "" : r.get("comment").trim()));
            return ok(r.tag, data("order", data("order_id", orderId), "message", "Booking received"));
        });
    }

    /** The upcoming (date not passed) or past events, soonest or latest first. */
    private static List<JsonObject> events(ClubServer s, boolean upcoming) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : s.list("club_events")) {
            JsonObject event = element.getAsJsonObject();
            if (passed(str(event, "event_date")) != upcoming) {
                events.add(event);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(event -> str(event, "event_date"));
        events.sort(upcoming ? byDate : byDate.reversed());
        return events;
    }

    /** The events under the year of their date, in the order given. */
    private static JsonObject byYear(List<JsonObject> events) {
        JsonObject years = new JsonObject();
        for (JsonObject event : events) {
            String year = str(event, "event_date").substring(0, 4);
            if (!years.has(year)) {
                years.add(year, new JsonArray());
            }
            years.getAsJsonArray(year).add(event.deepCopy());
        }
        return years;
    }

    /** The gallery items of an event, in their order; a refusal for an unknown event. */
    private static List<JsonObject> gallery(ClubServer s, String eventId) throws ClubServer.Refusal {
        if (s.find("club_events", "id", eventId) == null) {
            throw new ClubServer.Refusal("Event not found");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : s.filter("event_gallery", "event_id", eventId)) {
            items.add(element.getAsJsonObject());
        }
        items.sort(Comparator.comparingInt(item -> item.get("id").getAsInt()));
        return items;
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" date has passed; a date that can't be read hasn't. */
    private static boolean passed(String date) {
        try {
            return date != null && LocalDateTime.parse(date, DATE_TIME).isBefore(LocalDateTime.now());
        } catch (DateTimeParseException e) {
            return false;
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
