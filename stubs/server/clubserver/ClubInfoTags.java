/*
 * Registers four tags on the server, each reading lists of its shared store: the committee and
 * call-to-action lists come back sorted by their ordering field (a missing one counts as 0),
 * affiliated clubs are filtered to state 1, and the contact tag checks email and mobile by
 * pattern, takes a Suggestion: or Complaint: prefix as the message's kind, links the sender to a
 * member by email then mobile, and appends the message with the next free id.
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
import java.util.regex.Pattern;

import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for the club information screens: the managing committee,
 * the affiliated clubs, the click-to-call numbers, and the contact form (which also carries the
 * suggestions and complaints). The about-us articles and the rules and terms pages are
 * AccountTags'.
 */
final class ClubInfoTags {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MOBILE = Pattern.compile("\\+?[0-9]{10,13}");
    private static final String[] KINDS = {"Suggestion", "Complaint"};

    private ClubInfoTags() {
    }

    static void register(final ClubServer s) {
        s.tag("getManagingCommittee", r -> {
            JsonObject committee = s.store.getAsJsonObject("managing_committee");
            JsonArray intotext = new JsonArray();
            intotext.add(data("introtext", committee.get("introtext")));
            JsonArray members = new JsonArray();
            for (JsonObject member : ordered(committee.getAsJsonArray("members"))) {
                members.add(data("name", member.get("name"), "designation", member.get("designation"),
                        "image", member.get("image")));
            }
            return ok(r.tag, data("clubs", data("intotext", intotext, "members", members), "message", "Managing committee"));
        });

        s.tag("getListOfAffiliatedClubs", r -> {
            JsonArray clubs = new JsonArray();
            for (JsonElement element : s.filter("affiliated_clubs", "state", "1")) {
                JsonObject club = element.getAsJsonObject();
                clubs.add(data("id", club.get("id"), "title", club.get("title"), "introtext", club.get("introtext"),
                        "image", club.get("image")));
            }
            return ok(r.tag, data("clubs", clubs, "message", "Affiliated clubs"));
        });

        s.tag("getCallToActionsAPIHome", r -> {
            JsonArray entries = new JsonArray();
            for (JsonObject entry : ordered(s.list("call_to_actions"))) {
                entries.add(data("id", entry.get("id"), "contact_deparment", entry.get("contact_deparment"),
                        "contact_no", entry.get("contact_no")));
            }
            return ok(r.tag, data("call_to_action", entries, "message", "Click to call"));
        });

        // The contact form, and the suggestions and complaints form, which starts its message with
        // "Suggestion: " or "Complaint: ".
        s.tag("contactUsAPICall", r -> {
            String name = r.need("name");
            String email = r.need("email");
            if (!EMAIL.matcher(email).matches()) {
                throw new ClubServer.Refusal("Invalid email address");
            }
            String mobile = r.need("mobile").replaceAll("[\\s-]", "");
            if (!MOBILE.matcher(mobile).matches()) {
                throw new ClubServer.Refusal("Invalid mobile number");
            }
            String message = r.need("message");
            String kind = "Contact";
            for (String k : KINDS) {
                if (message.startsWith(k + ":")) {
                    kind = k;
                    message = message.substring(k.length() + 1).trim();
                }
            }
            if (message.isEmpty()) {
                throw new ClubServer.Refusal("Please provide your " + kind.toLowerCase());
            }
            int id = s.nextId("contact_messages", "id");
            JsonObject stored = data("id", id, "type", kind, "name", name, "email", email, "mobile", mobile,
                    "message", message, "user_id", memberId(s, email, mobile),
                    "created_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("contact_messages").add(stored);
            String answer = kind.equals("Suggestion") ? "Thank you for your suggestion."
                    : kind.equals("Complaint") ? "Your complaint has been registered. Reference no. " + id + "."
                    : "Thank you for contacting us. We will get back to you soon.";
            return ok(r.tag, data("message", answer));
        });
    }

    /** The user id of the member with this email or mobile, or null for someone else. */
    private static String memberId(ClubServer s, String email, String mobile) {
        JsonObject member = s.find("members", "email", email);
        if (member == null) {
            member = s.find("members", "mobile", mobile);
        }
        return member == null ? null : member.get("user_id").getAsString();
    }

    /** The objects of a list in the order of their "ordering" field. */
    private static List<JsonObject> ordered(JsonArray list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : list) {
            items.add(element.getAsJsonObject());
        }
        items.sort(Comparator.comparingInt(item -> item.has("ordering") ? item.get("ordering").getAsInt() : 0));
        return items;
    }
}
