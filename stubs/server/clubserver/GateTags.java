package clubserver;

/**
 * The club server replacement's tags for gate access.
 */
final class GateTags {

    private GateTags() {
    }

    static void register(final ClubServer s) {
    }
}
