package clubserver;

/**
 * The club server replacement's tags for ordering food: menu, cart, shipping, payment mode and orders.
 */
final class RestaurantTags {

    private RestaurantTags() {
    }

    static void register(final ClubServer s) {
    }
}
