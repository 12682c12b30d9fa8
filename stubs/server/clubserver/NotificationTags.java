package clubserver;

/**
 * The club server replacement's tags for notifications and push tokens.
 */
final class NotificationTags {

    private NotificationTags() {
    }

    static void register(final ClubServer s) {
    }
}
