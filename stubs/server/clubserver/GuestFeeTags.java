package clubserver;

/**
 * The club server replacement's tags for guest fees, guest passes and guest history.
 */
final class GuestFeeTags {

    private GuestFeeTags() {
    }

    static void register(final ClubServer s) {
    }
}
