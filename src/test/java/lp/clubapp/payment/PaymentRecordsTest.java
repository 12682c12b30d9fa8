/*
 * Checks the payment fee and payment record calls by calling the app's Retrofit service directly
 * and reading the club server's JSON store afterwards. It covers the card and net banking fee
 * breakdowns and an unknown option, a booking order's payment record, the ways an order or a dues
 * record is refused, and one saved dues record. The last test empties the fee table of card option
 * 1 and walks the screens to show that the pending dues screen gives up with an error toast.
 */
package lp.clubapp.payment;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.fare_breakup.PaymentFeeDetails;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

/**
 * The fee breakdown (getPaymentOptionFees) and the payment records (clubOrderUpdatePaymentInfoAPI,
 * clubMaintenanceFeeUpdatePaymentInfoAPI) as the booking screens and the pending dues screen call them.
 */
public class PaymentRecordsTest extends AppTestBase {

    /**
     * Each call gets the app's shared service, so these requests go to the same server the screens
     * use, and execute() runs them on the test thread.
     */
    private RetroFitService service() {
        return ApiUtils.getRetrofitService();
    }

    @Test
    public void aBookingScreenReadsTheCardFeesAndRecordsTheOrdersPayment() throws IOException {
        // Option 1 is the card: a percentage fee per transaction with CGST and SGST of 9 % each,
        // all as the text the breakup dialogs print.
        PaymentFeeDetails card = service().getPaymentOptionFees(1).execute().body().getData().getPaymentFeeDetails();
        assertEquals(Arrays.asList("2%", "9%", "9%"), Arrays.asList(card.getFeePerTransaction(), card.getCgst(), card.getSgst()));

        // As BookingForEventsWithPayment.submitOrderId sends it: the total as a float's text.
        ClubOrderResponse recorded = service().clubOrderUpdatePaymentInfoAPI("1", "7001", "Asha Rao", "12 Lake Road",
                "asha@club.test", "Mumbai", "400001", "Maharashtra", "India", "9800000001", "1500.0").execute().body();
        // Success is 1 and the answer echoes the order id the booking screen passed.
        assertEquals(1, (int) recorded.getSuccess());
        assertEquals("7001", recorded.getData().getOrder().getOrderId());
        JsonObject order = order("7001");
        // The float text "1500.0" is stored as "1500.00" while the order stays "Pending"; only a
        // paid answer from the gateway changes the status.
        assertEquals("1500.00", order.get("payment_amount").getAsString());
        assertEquals("Pending", order.get("order_status").getAsString());
        assertEquals("400001", order.getAsJsonObject("billing").get("billing_zip").getAsString());
    }

    @Test
    public void feesAndPaymentRecordsThatDontFitAreRefused() throws IOException {
        // Net banking's fee is a flat "15" with no percent sign, unlike the card's "2%".
        PaymentFeeDetails netBanking = service().getPaymentOptionFees(2).execute().body().getData().getPaymentFeeDetails();
        assertEquals("15", netBanking.getFeePerTransaction());
        // An option id with no fee row gives success 0 and a data object whose fee details are
        // null, so a caller must check both.
        PaymentOptionFeesAPI unknown = service().getPaymentOptionFees(9).execute().body();
        assertEquals(0, (int) unknown.getSuccess());
        assertEquals(null, unknown.getData().getPaymentFeeDetails());

        // Order 7001's total is 1500, so 1400 is refused; order 7003 does not exist; order 7002 is
        // already paid; and an empty billing address is refused before anything is saved.
        assertEquals(Arrays.asList("The amount does not match the order total", "Order not found",
                "This order is already paid", "Please provide billing address"), Arrays.asList(
                orderRecord("1", "7001", "12 Lake Road", "1400.0"),
                orderRecord("1", "7003", "12 Lake Road", "1200.0"),
                orderRecord("1", "7002", "12 Lake Road", "800.0"),
                orderRecord("1", "7001", "", "1500.0")));
        // None of the four refused records wrote a payment amount onto order 7001.
        assertEquals(null, order("7001").get("payment_amount"));

        // Pending dues: the amount is the dues plus the convenience fee; the credit comes off at the gateway.
        assertEquals(Arrays.asList("The amount does not match the dues", "Dues not found", "These dues are already paid",
                "Payment details saved", "This order id is already used"), Arrays.asList(
                duesRecord("1", "501", "501-1", "4000.0", "0.00"),
                duesRecord("2", "501", "501-2", "4500.0", "0.00"),
                duesRecord("3", "502", "502-3", "3000.0", "0.00"),
                duesRecord("1", "501", "501-4", "4590.0", "90.00"),
                duesRecord("1", "501", "501-4", "4590.0", "90.00")));
        // The five dues records are judged in order. Dues 501 comes to 4590 (4500 plus a fee of
        // 90), so 4000 does not match. Member 2 does not own dues 501. Dues 502 is already paid.
        // The fourth record is saved. Sending order id 501-4 a second time is refused, so only one
        // payment record is written.
        JsonObject payment = server.store().getAsJsonArray("dues_payments").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("4590.00", "90.00", "0.00", "4590.00"), Arrays.asList(payment.get("amount").getAsString(),
                payment.get("convenience_fee").getAsString(), payment.get("credit").getAsString(),
                payment.get("payable").getAsString()));
    }

    @Test
    public void withoutTheCardFeesThePendingDuesScreenCloses() {
        // Giving every option id 11 leaves no fee row for option 1, which the pending dues screen
        // asks for.
        for (JsonElement option : server.store().getAsJsonArray("payment_options")) {
            option.getAsJsonObject().addProperty("payment_option_id", "11");
        }
        signedIn(1);
        MainActivity main = main();
        click(main.findViewById(R.id.my_acc));
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        // Row 4 of the account list is Pending Dues.
        clickItem(account.getView().findViewById(R.id.rv_profile_items), 4);
        // The screen shows this toast when the fee call finds nothing.
        waitUntil("the error", () -> "Error, Please try again".equals(latestToast()));
        // After the error the account list is the screen shown again.
        waitForScreen(main, MyProfileRVHomeFragment.class);
    }

    /** The message of a refused clubOrderUpdatePaymentInfoAPI, or its own message when saved. */
    private String orderRecord(String userId, String orderId, String address, String amount) throws IOException {
        // Every billing field except the address and the amount is fixed, so each refusal in the
        // test comes from the one field that differs.
        ClubOrderResponse answer = service().clubOrderUpdatePaymentInfoAPI(userId, orderId, "Asha Rao", address,
                "asha@club.test", "Mumbai", "400001", "Maharashtra", "India", "9800000001", amount).execute().body();
        return answer.getData().getMessage();
    }

    /** The message of clubMaintenanceFeeUpdatePaymentInfoAPI, sent as PendingDuesDetailsFragment.payPendingDues does. */
    private String duesRecord(String userId, String duesId, String orderId, String amount, String fee) throws IOException {
        // The service returns this answer as an untyped object.
        Object answer = service().clubMaintenanceFeeUpdatePaymentInfoAPI(userId, orderId, "Asha Rao", "12 Lake Road",
                "asha@club.test", "Mumbai", "400001", "Maharashtra", "India", "9800000001", amount, fee, duesId)
                .execute().body();
        // Gson turns the untyped answer back into a tree so that data.message can be read by name.
        return new Gson().toJsonTree(answer).getAsJsonObject().getAsJsonObject("data").get("message").getAsString();
    }

    /**
     * Looks the order up by its order_id in club_orders and fails the test when it is missing.
     */
    private JsonObject order(String orderId) {
        for (JsonElement order : server.store().getAsJsonArray("club_orders")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
