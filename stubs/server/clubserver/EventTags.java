package clubserver;

/**
 * The club server replacement's tags for events and club-out events.
 */
final class EventTags {

    private EventTags() {
    }

    static void register(final ClubServer s) {
    }
}
