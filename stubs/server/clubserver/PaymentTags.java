package clubserver;

/**
 * The club server replacement's tags for card payments: the payment gateway stand-in, fees and payment records.
 */
final class PaymentTags {

    private PaymentTags() {
    }

    static void register(final ClubServer s) {
    }
}
