package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for gate access. The gates are the club's Bluetooth devices:
 * the entry and exit gates of the store's "gates" and the gate of each sport of "active_sports",
 * each known by its device address (pi_id) and category id (a sport's category is its id). Every
 * decision is kept in "gate_access_log", granted or denied.
 */
final class GateTags {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private GateTags() {
    }

    static void register(final ClubServer s) {
        // Entry and sport gates let in a member whose membership runs today; a sport's gate also
        // wants a booking of that sport that runs today. The exit gate lets out any member.
        s.tag("checkUserAccess", r -> {
            JsonObject member = s.member(String.valueOf(r.needInt("user_id")));
            String piId = r.need("pi_id");
            int categoryId = r.needInt("category_id");
            JsonObject gate = gate(s, piId);
            if (gate == null) {
                throw new ClubServer.Refusal("Unknown gate");
            }
            if (gate.get("category_id").getAsInt() != categoryId) {
                throw new ClubServer.Refusal("Invalid category id");
            }
            String today = LocalDate.now().toString();
            String refusal = null;
            if (!"Exit Gate".equals(str(gate, "kind"))) {
                String expiry = str(member, "expiry_date");
                if (expiry == null || expiry.compareTo(today) < 0) {
                    refusal = "Your membership has expired";
                } else if ("sport".equals(str(gate, "kind")) && !booked(s, str(member, "user_id"), categoryId, today)) {
                    refusal = "No booking of " + str(gate, "name") + " for today";
                }
            }
            JsonObject entry = data("access_id", s.nextId("gate_access_log", "access_id"),
                    "user_id", str(member, "user_id"), "pi_id", piId, "category_id", categoryId,
                    "gate", str(gate, "name"), "mac_address", r.get("mac_address"), "device_type", r.get("device_type"),
                    "accessed_on", LocalDateTime.now().format(TIME), "status", refusal == null ? "Granted" : "Denied");
            s.list("gate_access_log").add(entry);
            if (refusal != null) {
                throw new ClubServer.Refusal(refusal);
            }
            return ok(r.tag, data("message", "Access granted", "gate", str(gate, "name")));
        });
    }

    /** The gate with this device address: its kind (Entry Gate, Exit Gate or sport), name and category. */
    private static JsonObject gate(ClubServer s, String piId) {
        if (s.store.has("gates")) {
            for (Map.Entry<String, JsonElement> gate : s.store.getAsJsonObject("gates").entrySet()) {
                JsonObject g = gate.getValue().getAsJsonObject();
                if (piId.equals(str(g, "pi_id"))) {
                    return data("kind", gate.getKey(), "name", str(g, "name"), "category_id", g.get("category_id"));
                }
            }
        }
        JsonObject sport = s.find("active_sports", "pi_id", piId);
        return sport == null ? null
                : data("kind", "sport", "name", str(sport, "sportstype"), "category_id", sport.get("id"));
    }

    private static boolean booked(ClubServer s, String userId, int sportId, String today) {
        for (JsonElement element : s.filter("sport_bookings", "user_id", userId)) {
            JsonObject booking = element.getAsJsonObject();
            if (String.valueOf(sportId).equals(str(booking, "sport_id"))
                    && str(booking, "booked_from_date").compareTo(today) <= 0
                    && str(booking, "booked_to_date").compareTo(today) >= 0) {
                return true;
            }
        }
        return false;
    }
}
