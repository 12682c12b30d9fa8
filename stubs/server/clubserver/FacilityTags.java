package clubserver;

/**
 * The club server replacement's tags for facilities: banquet hall, lawns, rooms, vendors.
 */
final class FacilityTags {

    private FacilityTags() {
    }

    static void register(final ClubServer s) {
    }
}
