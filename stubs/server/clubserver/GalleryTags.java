package clubserver;

/**
 * The club server replacement's tags for the gallery, videos, announcements and ads.
 */
final class GalleryTags {

    private GalleryTags() {
    }

    static void register(final ClubServer s) {
    }
}
