/*
 * Drives card payment through WebViewActivity, with GatewayDriver.RecordingWebView installed as
 * the WebView shadow. Each test starts WebViewActivity from MainActivity with the extras built by
 * payment. GatewayDriver then plays the gateway's approval, decline or abort against the test
 * server and returns the StatusActivity that follows. The order's status is read back from the
 * server's "club_orders" array: the assertions show it moves from Pending to Confirmed only after
 * an approved payment.
 */
package lp.clubapp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Paying for a booked order by card: WebViewActivity fetches the gateway's key, posts the order, and the gateway's
 * answer opens StatusActivity.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class CardPaymentTest extends AppTestBase {

    @Test
    public void payingForABookedOrderShowsTheGatewaysOutcome() {
        signedIn(1);
        MainActivity main = main();

        // false makes the gateway decline. The returned screen is the StatusActivity it leads to.
        StatusActivity declined = GatewayDriver.pay(server, payFor(main, "7001", "1500.0"), false);
        assertEquals("Order Failed", text(declined, R.id.textView_ThankYou));
        assertEquals("Your transaction was declined by the bank.", text(declined, R.id.textView_Order));
        // A declined payment has no bank reference, so that line is hidden.
        assertEquals(View.GONE, declined.findViewById(R.id.textView_Order_bank_ref_no).getVisibility());
        assertEquals("Pending", order("7001").get("order_status").getAsString());

        // The same order can be paid again after a decline, because it is still Pending.
        StatusActivity paid = GatewayDriver.pay(server, payFor(main, "7001", "1500.0"), true);
        assertEquals("Order Successful", text(paid, R.id.textView_ThankYou));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv__ThankYou).getVisibility());
        assertEquals("Order Id: 7001", text(paid, R.id.textView_Order_id));
        // The reference is read from the stored order rather than fixed, so the check holds for
        // whatever reference was recorded.
        assertEquals("Bank reference No: " + order("7001").get("bank_ref_no").getAsString(),
                text(paid, R.id.textView_Order_bank_ref_no));
        // The amount extra "1500.0" is shown with two decimals after the rupee sign.
        assertEquals("Amount: \u20B9 1500.00", text(paid, R.id.textView_Order_amount));
        assertEquals(View.GONE, paid.findViewById(R.id.btn_order_history).getVisibility());
        assertEquals("Confirmed", order("7001").get("order_status").getAsString());
    }

    @Test
    public void aCancelledPaymentIsAbortedAndAPaidOrderIsNotTakenAgain() {
        signedIn(1);
        MainActivity main = main();

        StatusActivity aborted = GatewayDriver.abort(server, payFor(main, "7001", "1500.0"));
        assertEquals("Order Aborted", text(aborted, R.id.textView_ThankYou));
        assertEquals("You cancelled the transaction.", text(aborted, R.id.textView_Order));
        // INVISIBLE hides the success icon but keeps its space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, aborted.findViewById(R.id.iv__ThankYou).getVisibility());
        // An aborted payment leaves the order Pending, just as a decline does.
        assertEquals("Pending", order("7001").get("order_status").getAsString());

        // 7002 is paid already: the gateway gives no key for it, and the payment screen closes.
        WebViewActivity again = payFor(main, "7002", "800.0");
        // With no key for the order, the activity finishes by itself. isFinishing is polled
        // because this happens after a fetch.
        waitUntil("the payment screen to close", again::isFinishing);
        assertEquals("Error, Please try again", latestToast());
        // No StatusActivity or other screen was started from the closed payment screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aDailySlotsPaymentShowsTheBookedSlot() {
        signedIn(1);
        MainActivity main = main();
        // The intent is built here rather than through payFor, so the daily slot extras can be
        // added before starting.
        Intent intent = payment(main, "7004", "300.0");
        intent.putExtra("isDailyProductOrNot", true);
        intent.putExtra("selectedSlotDate", "2026-12-24");
        intent.putExtra("selectedSlotTitle", "3");
        // The extras ask for a daily slot: a booking date and slot "3".
        main.startActivity(intent);

        StatusActivity paid = GatewayDriver.pay(server, next(main, WebViewActivity.class), true);
        assertEquals("Order Successful", text(paid, R.id.textView_ThankYou));
        // Slot title "3" is shown as 06:00 - 07:00.
        assertEquals("Slot: 06:00 - 07:00", text(paid, R.id.textView_booked_slot));
        assertEquals("Booked date: 2026-12-24", text(paid, R.id.textView_booked_slot_msg));
        assertEquals("Confirmed", order("7004").get("order_status").getAsString());
    }

    private WebViewActivity payFor(Activity from, String orderId, String amount) {
        from.startActivity(payment(from, orderId, amount));
        // next returns the WebViewActivity that startActivity just launched from the given
        // activity.
        return next(from, WebViewActivity.class);
    }

    /** The payment of an order, with the extras that BookingForEventsWithPayment.paymentPageRedirect passes. */
    private static Intent payment(Activity from, String orderId, String amount) {
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", orderId);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", amount);
        // All three gateway URLs are built on ApiUtils.BASE_URL, so the test server is the one
        // that answers them.
        intent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        intent.putExtra("billing_name", "Asha Rao");
        intent.putExtra("billing_address", "12 Lake Road");
        intent.putExtra("billing_zip", "400001");
        intent.putExtra("billing_city", "Mumbai");
        intent.putExtra("billing_state", "Maharashtra");
        intent.putExtra("billing_country", "India");
        intent.putExtra("billing_tel", "9800000001");
        intent.putExtra("billing_email", "asha@club.test");
        // Card payments default to a non-daily order. The daily slot test overrides this.
        intent.putExtra("isDailyProductOrNot", false);
        return intent;
    }

    private JsonObject order(String orderId) {
        for (com.google.gson.JsonElement order : server.store().getAsJsonArray("club_orders")) {
            // Orders are matched on their order_id as a string, so the number stored on the server
            // must compare equal as text.
            if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return order.getAsJsonObject();
            }
        }
        // Fails the test when the store has no order with this id.
        throw new AssertionError("no order " + orderId);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
