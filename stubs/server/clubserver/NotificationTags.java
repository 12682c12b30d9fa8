package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;

/**
 * The club server replacement's tags for notifications and push tokens. A notification of the
 * store's "notifications" list is sent to one member (its user_id) or, without a user_id, to all
 * members; the list answers the member's own and the club-wide ones, newest first. The push token
 * itself is stored by updateToken (AccountTags).
 */
final class NotificationTags {

    private NotificationTags() {
    }

    static void register(final ClubServer s) {
        // The app reads this answer's list under message_status, not under data.
        s.tag("getAllNotificationByUser", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonArray found = new JsonArray();
            for (JsonElement element : s.list("notifications")) {
                JsonObject notification = element.getAsJsonObject();
                String to = str(notification, "user_id");
                if (to == null || to.equals(userId)) {
                    found.add(notification);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject notification : MyAccountTags.newestFirst(found, "created_on")) {
                list.add(data("title", str(notification, "title"), "message", str(notification, "message"),
                        "which_class", str(notification, "which_class"), "order_id", str(notification, "order_id")));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("tag", r.tag);
            answer.addProperty("success", 1);
            answer.addProperty("error", 0);
            answer.add("message_status", data("result", 1, "message", list.size() == 0 ? "No notifications" : "Notifications",
                    "notification_list", list));
            return answer;
        });
    }
}
