package clubserver;

/**
 * The club server replacement's tags for sports & recreation and health & fitness.
 */
final class SportsTags {

    private SportsTags() {
    }

    static void register(final ClubServer s) {
    }
}
