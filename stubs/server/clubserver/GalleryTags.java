package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for the gallery, videos, announcements and ads.
 *
 * Store: "galleries" (albums: gallery_id, title, published), "gallery_items" (id, gallery_id,
 * file_type "image" or "video", image, video: a YouTube link), "announcements" and "ads" (id,
 * title, introtext, image, created, published; ads also expiry_date).
 */
final class GalleryTags {

    private GalleryTags() {
    }

    static void register(final ClubServer s) {
        // gallery_id "all" gives the items of every published album, album by album; an album's
        // id gives that album's items.
        s.tag("getGalleryImages", r -> {
            String galleryId = r.need("gallery_id");
            List<String> albums = new ArrayList<>();
            for (JsonElement element : s.list("galleries")) {
                JsonObject album = element.getAsJsonObject();
                if (published(album) && (galleryId.equals("all") || galleryId.equals(str(album, "gallery_id")))) {
                    albums.add(str(album, "gallery_id"));
                }
            }
            if (albums.isEmpty() && !galleryId.equals("all")) {
                throw new ClubServer.Refusal("Gallery not found");
            }
            JsonArray images = new JsonArray();
            for (String album : albums) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement element : s.filter("gallery_items", "gallery_id", album)) {
                    items.add(element.getAsJsonObject());
                }
                items.sort(Comparator.comparingInt(item -> item.get("id").getAsInt()));
                for (JsonObject item : items) {
                    images.add(data("file_type", str(item, "file_type"), "image", str(item, "image"),
                            "video", str(item, "video")));
                }
            }
            return ok(r.tag, data("gallery_images", images, "message", "Gallery images"));
        });

        // Published announcements, newest first.
        s.tag("getAnnouncements", r -> ok(r.tag, data("clubs", notices(s, "announcements", false),
                "message", "Announcements")));

        // Published ads that have not expired, newest first.
        s.tag("getAds", r -> ok(r.tag, data("clubs", notices(s, "ads", true), "message", "Ads")));
    }

    private static boolean published(JsonObject item) {
        return !item.has("published") || item.get("published").getAsInt() == 1;
    }

    private static JsonArray notices(ClubServer s, String listName, boolean expiring) {
        String today = LocalDate.now().toString();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement element : s.list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (published(item) && (!expiring || str(item, "expiry_date").compareTo(today) >= 0)) {
                shown.add(item);
            }
        }
        shown.sort(Comparator.comparing((JsonObject item) -> str(item, "created")).reversed());
        JsonArray clubs = new JsonArray();
        for (JsonObject item : shown) {
            clubs.add(data("id", str(item, "id"), "title", str(item, "title"), "introtext", str(item, "introtext"),
                    "image", str(item, "image")));
        }
        return clubs;
    }
}
