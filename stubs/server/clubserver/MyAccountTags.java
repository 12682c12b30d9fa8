package clubserver;

/**
 * The club server replacement's tags for the member's account screens.
 */
final class MyAccountTags {

    private MyAccountTags() {
    }

    static void register(final ClubServer s) {
    }
}
