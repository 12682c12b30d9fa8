/*
 * Drives the pending dues screens of My account through to the gateway under Robolectric. Each
 * test signs a member in, opens the dues, checks the amounts, fills the billing address dialog and
 * hands the started PendingDuesPaymentActivity to GatewayDriver. GatewayDriver answers as paid,
 * declined or cancelled and returns PendingDuesStatusActivity. The tests then read the status
 * screen and the store's maintenance_dues and dues_payments. The class-level RecordingWebView
 * shadow is required because GatewayDriver reads the order the WebView posts through it.
 */
package lp.clubapp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.PendingDuesPaymentActivity;
import lp.clubapp.activity.PendingDuesStatusActivity;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.PendingDuesDetailsFragment;

/**
 * My account, pending dues: the dues with their fees and credit, the billing address, and the payment through the
 * gateway to PendingDuesStatusActivity.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class PendingDuesTest extends AppTestBase {

    @Test
    public void aMemberPaysHerPendingDuesFromMyAccount() {
        // Member 1 has dues with no credit, so the payable amount equals the dues.
        signedIn(1);
        MainActivity main = main();
        PendingDuesDetailsFragment dues = pendingDues(main);
        // The entries are year, amount, credit, payable and status. The credit shows as a bare "0"
        // without the colon and rupee prefix of the others.
        assertEquals(Arrays.asList(": 2026-27", ": \u20B9 4500.00", "0", ": \u20B9 4500.00", ": Pending"), amounts(dues));

        // Pay opens the billing address dialog, and the dialog's button starts the payment
        // activity.
        click(dues.getView().findViewById(R.id.btn_pay));
        Dialog address = ShadowDialog.getLatestDialog();
        fillAddress(address);
        click(address.findViewById(R.id.btn_add_address));

        // next takes the activity that the fragment started. pay(..., true) makes the gateway pay,
        // so the status screen shows success.
        PendingDuesStatusActivity status = GatewayDriver.pay(server, next(main, PendingDuesPaymentActivity.class), true);
        JsonObject payment = server.store().getAsJsonArray("dues_payments").get(0).getAsJsonObject();
        // The gateway order id begins with the dues id, 501, and a dash.
        assertTrue(payment.get("order_id").getAsString().startsWith("501-"));
        // Every text of the status screen in layout order. The order id and bank reference come
        // from the stored payment record, so the test does not need to know their generated
        // values.
        assertEquals(Arrays.asList("Payment Successful", "Payment Confirmation",
                "Thank you for your payment. Your transaction was successful.", "Home",
                "Order Id: " + payment.get("order_id").getAsString(),
                "Bank reference No: " + payment.get("bank_ref_no").getAsString(), "Amount: \u20B9 4500.00"),
                texts(status.findViewById(android.R.id.content)));
        // Only a paid answer marks the dues Paid.
        assertEquals("Paid", due("501").get("payment_status").getAsString());
        // The address typed into the dialog is stored with the payment record.
        assertEquals("12 Lake Road", payment.getAsJsonObject("billing").get("billing_address").getAsString());
    }

    @Test
    public void creditIsTakenOffAndUnpaidDuesStayPending() {
        // Member 2 has 750 of credit against dues of 4500, so 4500 − 750 = 3750 is payable.
        signedIn(2);
        MainActivity main = main();
        PendingDuesDetailsFragment dues = pendingDues(main);
        assertEquals(Arrays.asList(": 2026-27", ": \u20B9 4500.00", "750", ": \u20B9 3750.00", ": Pending"), amounts(dues));

        click(dues.getView().findViewById(R.id.tv_fare_breakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        // The breakup dialog shows no convenience fee or GST for these dues, and takes the credit
        // off after the taxes: 4500.00 − 750.00 = 3750.00.
        assertEquals(Arrays.asList("Close", "Amount :- \u20B9 4500", "Convenience fee :- \u20B90.00",
                "CGST (for conv. fee) @ 9% :-  \u20B90.00", "SGST (for conv. fee) @ 9% :-  \u20B90.00",
                "Amount (Incl. of all taxes) :- \u20B9 4500.00", "Credit Balance :- \u20B9 750.00",
                "Total Payable :- \u20B9 3750.00"), texts(breakup.findViewById(R.id.tv_amount).getRootView()));
        // The breakup dialog is closed before Pay so that the latest dialog is the address dialog.
        click(breakup.findViewById(R.id.btn_close));

        // A zip code shorter than six digits is asked for again.
        click(dues.getView().findViewById(R.id.btn_pay));
        // The address dialog opens again with the email already filled in from the member's
        // profile.
        Dialog address = ShadowDialog.getLatestDialog();
        fillAddress(address);
        EditText zip = address.findViewById(R.id.editText_zip);
        zip.setText("4000");
        click(address.findViewById(R.id.btn_add_address));
        // The four-digit zip gets an error on its field, and the dialog stays open without
        // starting a payment.
        assertEquals("Enter Zip Code", zip.getError().toString());
        assertTrue(address.isShowing());
        zip.setText("400001");
        click(address.findViewById(R.id.btn_add_address));

        // A declined payment still opens the status screen, with the payable amount after credit.
        PendingDuesStatusActivity declined = GatewayDriver.pay(server, next(main, PendingDuesPaymentActivity.class), false);
        assertEquals("Payment Failed", text(declined, R.id.textView_ThankYou));
        assertEquals("Amount: \u20B9 3750.00", text(declined, R.id.textView_Order_amount));
        // With no bank reference on a declined answer, that line is hidden rather than left empty.
        assertEquals(View.GONE, declined.findViewById(R.id.textView_Order_bank_ref_no).getVisibility());

        // The address dialog is submitted as it opens; the test relies on it being accepted
        // without filling it in again.
        click(dues.getView().findViewById(R.id.btn_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_address));
        // Cancelling on the gateway page gives its own title and message rather than the failure
        // texts.
        PendingDuesStatusActivity aborted = GatewayDriver.abort(server, next(main, PendingDuesPaymentActivity.class));
        assertEquals("Payment Aborted", text(aborted, R.id.textView_ThankYou));
        assertEquals("You cancelled the transaction.", text(aborted, R.id.textView_Order));

        // Dues 503 are member 2's; neither the declined nor the cancelled payment marks them paid.
        assertEquals("Pending", due("503").get("payment_status").getAsString());
        // Each attempt writes its own payment record, so two attempts give two records. Both keep
        // the payable after credit and stay Pending.
        assertEquals(2, server.store().getAsJsonArray("dues_payments").size());
        for (JsonElement payment : server.store().getAsJsonArray("dues_payments")) {
            assertEquals("3750.00", payment.getAsJsonObject().get("payable").getAsString());
            assertEquals("Pending", payment.getAsJsonObject().get("payment_status").getAsString());
        }
    }

    /** My account tab, then its "Pending Dues" row. */
    private PendingDuesDetailsFragment pendingDues(MainActivity main) {
        // Rows of the account list appear only after the my_acc tab is tapped and the fragment is
        // shown.
        click(main.findViewById(R.id.my_acc));
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        RecyclerView rows = account.getView().findViewById(R.id.rv_profile_items);
        // Index 4 is the Pending Dues row.
        clickItem(rows, 4);
        PendingDuesDetailsFragment dues = waitForScreen(main, PendingDuesDetailsFragment.class);
        // The amounts are filled in with a leading ":" only after the fees arrive, so the test
        // waits for that prefix before reading them.
        waitUntil("the dues' fees", () -> text(dues.getView(), R.id.tv_amountPayble).startsWith(":"));
        return dues;
    }

    /**
     * Reads the year, amount, credit, payable and status texts in the order the assertions list
     * them.
     */
    private static java.util.List<String> amounts(PendingDuesDetailsFragment dues) {
        View view = dues.getView();
        return Arrays.asList(text(view, R.id.tv_for_year), text(view, R.id.tv_amount), text(view, R.id.tv_amountCredit),
                text(view, R.id.tv_amountPayble), text(view, R.id.tv_payment_status));
    }

    /** Fills the billing address; the email comes filled in (and locked) from the member's profile. */
    private static void fillAddress(Dialog dialog) {
        ((EditText) dialog.findViewById(R.id.editText_Address)).setText("12 Lake Road");
        ((EditText) dialog.findViewById(R.id.editText_zip)).setText("400001");
        ((EditText) dialog.findViewById(R.id.editText_city)).setText("Mumbai");
        ((EditText) dialog.findViewById(R.id.editText_state)).setText("Maharashtra");
    }

    /**
     * Finds the dues by mem_maintenance_id in maintenance_dues and fails the test when there are
     * none.
     */
    private JsonObject due(String id) {
        for (JsonElement due : server.store().getAsJsonArray("maintenance_dues")) {
            if (due.getAsJsonObject().get("mem_maintenance_id").getAsString().equals(id)) {
                return due.getAsJsonObject();
            }
        }
        throw new AssertionError("no dues " + id);
    }

    /**
     * Reads the text of a view inside a fragment's or dialog's root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same as the View overload, for an activity such as the status screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
