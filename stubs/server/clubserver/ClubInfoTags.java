package clubserver;

/**
 * The club server replacement's tags for the club information screens.
 */
final class ClubInfoTags {

    private ClubInfoTags() {
    }

    static void register(final ClubServer s) {
    }
}
