/*
 * Exercises the guest-fee screens against the server. It covers the menu and its three screens,
 * the pay flow, and the pass and history lists. In the pay flow, picking a time creates a guest
 * order, adding guests and changing the time update it, and paying saves the billing details
 * before the card page that GatewayDriver completes. Tests read the guest_orders, club_orders and
 * guest_fee_guests arrays in server.store() to confirm what the screens sent. The last test calls
 * the Retrofit endpoints directly for the server's own checks of date, time, count, amount and
 * ownership. Helpers pick dates and times through the real picker dialogs and force list layout so
 * rows can be read.
 */
package lp.clubapp.guestfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.fragment.GuestFeeFragment;
import lp.clubapp.fragment.GuestPassDetailsFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.PayGuestFeeFragment;
import lp.clubapp.fragment.PayGuestHistoryBcupList;
import lp.clubapp.fragment.PayGuestHistoryList;
import lp.clubapp.model_class.guest_history_modelclass.PaidList;
import lp.clubapp.payment.GatewayDriver;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

/**
 * Guest fees: the PAY GUEST FEE menu, paying for a visit's guests (charges, guests, date and time, fees, the payment
 * record and the card payment), the latest guest pass, and the guest history with a visit's guests.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class GuestFeeTest extends AppTestBase {

    /**
     * The currency sign the screens put before each amount.
     */
    private static final String RS = "\u20B9";

    @Test
    public void theGuestFeeTileShowsThreeEntriesThatOpenTheirScreens() {
        signedIn(1);
        MainActivity main = main();
        // Menu positions 0, 1 and 2 open these screens in this order.
        Class<?>[] screens = {PayGuestFeeFragment.class, GuestPassDetailsFragment.class, PayGuestHistoryList.class};
        for (int entry = 0; entry < screens.length; entry++) {
            // Reopened each round, because the pop at the end of the loop returns to home.
            RecyclerView entries = guestFeeMenu(main);
            assertEquals("PAY GUEST FEE", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));
            assertEquals(Arrays.asList("Pay Guest Charges", "Show Guest Pass", "Guest booking history"), texts(entries));
            clickItem(entries, entry);
            Fragment screen = shown(main);
            assertEquals(screens[entry], screen.getClass());
            settle();
            // Popping every back-stack entry returns to home, so the next round reopens the menu
            // from its tile.
            main.getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Test
    public void paysTheGuestFeeForTwoEveningGuestsByCard() {
        signedIn(1);
        MainActivity main = main();
        View pay = payScreen(main);
        LocalDate visit = LocalDate.now().plusDays(2);
        pickDate(pay, visit);
        // Picking the time creates the guest order on the server, which the next lines read back
        // from the newest guest_orders entry.
        pickTime(pay, 18, 30);
        JsonObject order = newestGuestOrder();
        assertEquals(visit.toString(), order.get("entry_date").getAsString());
        assertEquals("18:30", order.get("entry_time").getAsString());

        addGuest(pay, "Ravi Kumar");
        addGuest(pay, "Neha Joshi");
        assertEquals(Arrays.asList("1. Ravi Kumar", "2. Neha Joshi"), guestNames(pay));
        // 18:30 is in the second half of the day, at 700 a guest, so two guests cost 1400.
        assertEquals("Total Amount: " + RS + " 1400.00", text(pay, R.id.txt_total_amount));

        click(pay.findViewById(R.id.btn_pay_guest_fee));
        Dialog address = ShadowDialog.getLatestDialog();
        // The address dialog comes prefilled with the member's email from the profile.
        assertEquals("asha@club.test", ((EditText) address.findViewById(R.id.editText_Email_Address)).getText().toString());
        fillAddress(address);
        click(address.findViewById(R.id.btn_add_address));
        WebViewActivity web = next(main, WebViewActivity.class);
        String orderId = order.get("guest_order_id").getAsString();
        assertEquals(orderId, web.getIntent().getStringExtra("order_id"));
        // The amount extra is a double's text, 1400.0, unlike the two-decimal strings the server
        // stores.
        assertEquals("1400.0", web.getIntent().getStringExtra("amount"));
        assertEquals("2", order.get("no_of_person").getAsString());
        // Saving the billing details created the club order as Pending; only the gateway's answer
        // changes it.
        assertEquals("Pending", clubOrder(orderId).get("order_status").getAsString());

        // true makes GatewayDriver complete the card page as paid; it returns the StatusActivity
        // that follows.
        StatusActivity status = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        assertEquals("Confirmed", clubOrder(orderId).get("order_status").getAsString());

        // The paid visit is the member's latest guest pass.
        main.getSupportFragmentManager().popBackStackImmediate();
        clickItem(waitForScreen(main, GuestFeeFragment.class).getView().findViewById(R.id.rv_fee_items), 1);
        RecyclerView passes = list(waitForScreen(main, GuestPassDetailsFragment.class));
        // guest_fee_guests already held five guests, as another test counts, so the two new guests
        // hold passes 6 and 7.
        assertEquals(Arrays.asList("Ravi Kumar", "Guest Pass No: 6", "Neha Joshi", "Guest Pass No: 7"), texts(passes));
        // The card success also marks the guest order Paid.
        assertEquals("Paid", order.get("guest_order_status").getAsString());
    }

    @Test
    public void showsTheGuestsOfTheLatestPaidVisitAsThePass() {
        signedIn(1);
        MainActivity main = main();
        clickItem(guestFeeMenu(main), 1);
        RecyclerView passes = list(waitForScreen(main, GuestPassDetailsFragment.class));
        // The pass shows only the latest paid visit, here a single guest.
        assertEquals(Arrays.asList("Arjun Das", "Guest Pass No: 3"), texts(passes));
    }

    @Test
    public void guestHistoryListsThePaidVisitsAndOpensAVisitsGuests() {
        signedIn(1);
        MainActivity main = main();
        clickItem(guestFeeMenu(main), 2);
        RecyclerView visits = list(waitForScreen(main, PayGuestHistoryList.class));
        // Visits are listed newest first, each as five texts: order id, date, time, guest count
        // and amount.
        assertEquals(Arrays.asList("Order ID: GF1002", "Date: 2026-12-05", "Time: 17:00", "Guests: 1", "Amount: " + RS + " 700.00",
                "Order ID: GF1001", "Date: 2026-11-21", "Time: 10:30", "Guests: 2", "Amount: " + RS + " 1000.00"), texts(visits));

        // Position 1 is the second visit, GF1001, whose two guests are listed with their passes.
        clickItem(visits, 1);
        RecyclerView guests = list(waitForScreen(main, PayGuestHistoryBcupList.class));
        assertEquals(Arrays.asList("Rohan Mehta", "Guest Pass No: 1", "Priya Nair", "Guest Pass No: 2"), texts(guests));
    }

    @Test
    public void aMemberWithoutPaidVisitsHasNoPassAndNoHistory() {
        // Member 4 has no paid visit, so both screens show their empty titles.
        signedIn(4);
        MainActivity main = main();
        clickItem(guestFeeMenu(main), 1);
        GuestPassDetailsFragment pass = waitForScreen(main, GuestPassDetailsFragment.class);
        waitUntil("the empty pass", () -> "Guest Pass not available".equals(text(pass.getView(), R.id.empty_title)));
        main.getSupportFragmentManager().popBackStackImmediate();
        clickItem(waitForScreen(main, GuestFeeFragment.class).getView().findViewById(R.id.rv_fee_items), 2);
        PayGuestHistoryList history = waitForScreen(main, PayGuestHistoryList.class);
        waitUntil("the empty history", () -> "Order history not available".equals(text(history.getView(), R.id.empty_title)));
        // An empty history leaves the list without an adapter.
        assertNull(((RecyclerView) history.getView().findViewById(R.id.rv_product_history)).getAdapter());
    }

    @Test
    public void theScreenAsksForTheDateTheTimeAndAGuestName() {
        signedIn(1);
        MainActivity main = main();
        View pay = payScreen(main);
        int orders = server.store().getAsJsonArray("guest_orders").size();
        // Adding a guest is refused before a date is picked, then again before a time is picked.
        click(pay.findViewById(R.id.btn_add_new_guest));
        assertEquals("Please select booking date", latestToast());
        pickDate(pay, LocalDate.now().plusDays(1));
        click(pay.findViewById(R.id.btn_add_new_guest));
        assertEquals("Please select booking time", latestToast());

        // Times before 06:00 or after 23:00 are refused on the screen. The field is emptied and no
        // order is created.
        pickTime(pay, 5, 30);
        assertEquals("Please select time between 06:00AM-11.00PM", latestToast());
        pickTime(pay, 23, 15);
        assertEquals("Please select time between 06:00AM-11.00PM", latestToast());
        assertEquals("", text(pay, R.id.et_booking_us_time_booking));
        assertEquals(orders, server.store().getAsJsonArray("guest_orders").size());

        // A valid time creates exactly one order.
        pickTime(pay, 11, 0);
        assertEquals(orders + 1, server.store().getAsJsonArray("guest_orders").size());
        click(pay.findViewById(R.id.btn_pay_guest_fee));
        assertEquals("Please add Guest", latestToast());
        click(pay.findViewById(R.id.btn_add_new_guest));
        Dialog guest = ShadowDialog.getLatestDialog();
        // An empty name sets an error on the field and keeps the dialog open.
        click(guest.findViewById(R.id.btn_Submit));
        assertEquals("Enter Guest Name", String.valueOf(((EditText) guest.findViewById(R.id.editText_name)).getError()));
        assertTrue(guest.isShowing());
        settle();
        // No guest was added, so guest_fee_guests still has five rows.
        assertEquals(5, server.store().getAsJsonArray("guest_fee_guests").size());
    }

    @Test
    public void theFeeFollowsTheTimeOfDayRemovedGuestsAreNotChargedAndADeclinedCardLeavesTheVisitUnpaid() throws Exception {
        signedIn(1);
        MainActivity main = main();
        View pay = payScreen(main);
        pickDate(pay, LocalDate.now().plusDays(3));
        // 14:59 is still the first half, at 500 a guest, so three guests cost 1500.
        pickTime(pay, 14, 59);
        addGuest(pay, "Ravi Kumar");
        addGuest(pay, "Neha Joshi");
        addGuest(pay, "Tara Iyer");
        assertEquals("Total Amount: " + RS + " 1500.00", text(pay, R.id.txt_total_amount));

        RecyclerView guests = pay.findViewById(R.id.person_names);
        // Removing the middle guest renumbers the rest and lowers the total to two times 500,
        // 1000.
        click(guests.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_remove_guest));
        assertEquals(Arrays.asList("1. Ravi Kumar", "2. Tara Iyer"), guestNames(pay));
        assertEquals("Total Amount: " + RS + " 1000.00", text(pay, R.id.txt_total_amount));

        // 15:00 is the second half of the day: the new time's charge is sent with the count.
        pickTime(pay, 15, 0);
        JsonObject order = newestGuestOrder();
        // The update reaches the server asynchronously, so the test waits for the stored
        // entry_time before reading the amount.
        waitUntil("the new time on the server", () -> "15:00".equals(order.get("entry_time").getAsString()));
        // 1400.00 is two guests at the second-half charge of 700.
        assertEquals("1400.00", order.get("total_amount").getAsString());
        assertEquals("2", order.get("no_of_person").getAsString());
        assertEquals("Total Amount: " + RS + " 1400.00", text(pay, R.id.txt_total_amount));
        click(pay.findViewById(R.id.tv_fare_breakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        // The convenience fee and both taxes are zero, so Total Payable equals the amount.
        assertEquals(Arrays.asList("Close", "Amount: " + RS + " 1400", "Convenience fee: " + RS + "0.00",
                "CGST (for conv. fee) @ 9%: " + RS + "0.00", "SGST (for conv. fee) @ 9%: " + RS + "0.00",
                "Total Payable: " + RS + " 1400.00"), texts(breakup.findViewById(R.id.tv_amount).getRootView()));
        click(breakup.findViewById(R.id.btn_close));

        click(pay.findViewById(R.id.btn_pay_guest_fee));
        Dialog address = ShadowDialog.getLatestDialog();
        fillAddress(address);
        click(address.findViewById(R.id.btn_add_address));
        // false makes the gateway decline the card.
        StatusActivity status = GatewayDriver.pay(server, next(main, WebViewActivity.class), false);
        assertEquals("Order Failed", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        String orderId = order.get("guest_order_id").getAsString();
        // A declined card leaves the club order Pending with its total. The member's paid list
        // still holds only the two earlier visits.
        assertEquals("Pending", clubOrder(orderId).get("order_status").getAsString());
        assertEquals("1400.00", clubOrder(orderId).get("order_total").getAsString());
        assertEquals(Arrays.asList("GF1002", "GF1001"), paidVisits(1));
        // The server refuses details for an unpaid guest order.
        assertEquals("This guest fee is not paid yet", answer("getGuestOrderDetails", "guest_order_id=" + orderId));
    }

    @Test
    public void theServerChargesByTheHalfOfTheDayAndRefusesWrongRequests() throws Exception {
        RetroFitService api = service();
        String future = LocalDate.now().plusDays(5).toString();
        // A date before today, a time after 23:00 and an unknown member 99 are each refused.
        assertEquals("Please select a date from today",
                message(api.selectGuestDateTimeAPICall("1", LocalDate.now().minusDays(1).toString(), "10:00").execute().body()));
        assertEquals("Guests are welcome between 06:00 and 23:00",
                message(api.selectGuestDateTimeAPICall("1", future, "23:01").execute().body()));
        assertEquals("Member not found", message(api.selectGuestDateTimeAPICall("99", future, "10:00").execute().body()));

        // 23:00, the day's last minute, is in the second half; 06:00 in the first.
        String orderId = api.selectGuestDateTimeAPICall("1", future, "23:00").execute().body().getData().getOrderDetails().getGuestOrderId();
        // A guest can only be added to an existing order of the same member. GF9999 doesn't exist
        // and member 2 doesn't own this order, and both get the same answer. A paid order takes no
        // more guests.
        assertEquals("Guest order not found", message(api.selectAddGuest("1", "GF9999", "Ravi Kumar").execute().body()));
        assertEquals("Guest order not found", message(api.selectAddGuest("2", orderId, "Ravi Kumar").execute().body()));
        assertEquals("This guest fee is already paid", message(api.selectAddGuest("1", "GF1001", "Ravi Kumar").execute().body()));
        // Billing details are refused while the order has no guests.
        assertEquals("Please add guests", message(payment(api, orderId, "0.0")));
        api.selectAddGuest("1", orderId, "Ravi Kumar").execute();

        // The update checks the guest count against the guests added, and the amount against count
        // times the charge for the time: one guest at 23:00 is 700, at 06:00 it is 500.
        assertEquals("The number of guests does not match the guests added",
                message(api.updateGuestDateTimeAmountAPI("1", future, "23:00", orderId, 2, "1400", "0.00").execute().body()));
        assertEquals("The amount does not match the guest fee",
                message(api.updateGuestDateTimeAmountAPI("1", future, "23:00", orderId, 1, "500", "0.00").execute().body()));
        assertEquals("Guest order updated",
                message(api.updateGuestDateTimeAmountAPI("1", future, "23:00", orderId, 1, "700", "0.00").execute().body()));
        assertEquals("Guest order updated",
                message(api.updateGuestDateTimeAmountAPI("1", future, "06:00", orderId, 1, "500", "0.00").execute().body()));
        // The payment must match the order's latest fee. After the 06:00 update that is 500, so
        // 700.0 is refused and no club order is written.
        assertEquals("The amount does not match the guest fee", message(payment(api, orderId, "700.0")));
        assertNull(clubOrder(orderId));
        assertEquals("Payment details saved", message(payment(api, orderId, "500.0")));
        // The 500.0 sent is stored as 500.00.
        assertEquals("500.00", clubOrder(orderId).get("order_total").getAsString());
        assertEquals("Guest order not found", answer("getGuestOrderDetails", "guest_order_id=GF9999"));
        // Member 2's paid list holds only GF1004 and none of member 1's visits.
        assertEquals(Arrays.asList("GF1004"), paidVisits(2));
    }

    // ------------------------------------------------------------------------------ helpers

    /** The PAY GUEST FEE menu, opened from its home tile, laid out. */
    private RecyclerView guestFeeMenu(MainActivity main) {
        // Tile 4 of the home grid opens the guest fee menu.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 4);
        return laidOut(waitForScreen(main, GuestFeeFragment.class).getView().findViewById(R.id.rv_fee_items));
    }

    /** The pay screen, once the profile, the fees and the charges are in. */
    private View payScreen(MainActivity main) {
        clickItem(guestFeeMenu(main), 0);
        View pay = waitForScreen(main, PayGuestFeeFragment.class).getView();
        // The loader hides once the screen's loads finish; settle then runs the updates they
        // posted.
        waitUntil("the charges", () -> main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        settle();
        return pay;
    }

    private void pickDate(View pay, LocalDate date) {
        click(pay.findViewById(R.id.et_booking_us_date_booking));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so LocalDate's month value is lowered by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button runs the screen's listener as a member's tap would.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }

    private void pickTime(View pay, int hour, int minute) {
        click(pay.findViewById(R.id.et_booking_us_time_booking));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }

    private void addGuest(View pay, String name) {
        RecyclerView guests = pay.findViewById(R.id.person_names);
        // The row count before the click; a null adapter means no guest has been added yet and
        // counts as 0.
        int before = guests.getAdapter() == null ? 0 : guests.getAdapter().getItemCount();
        click(pay.findViewById(R.id.btn_add_new_guest));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_name)).setText(name);
        click(dialog.findViewById(R.id.btn_Submit));
        // The list grows asynchronously, so the test waits for exactly one more row.
        waitUntil("the guest " + name, () -> guests.getAdapter() != null && guests.getAdapter().getItemCount() == before + 1);
        // Laid out again so the new row has a bound view holder for guestNames and the remove
        // button.
        laidOut(guests);
    }

    private static List<String> guestNames(View pay) {
        List<String> names = new ArrayList<>();
        RecyclerView guests = laidOut(pay.findViewById(R.id.person_names));
        // Each row is read through its view holder, which laidOut bound for every position.
        for (int i = 0; i < guests.getAdapter().getItemCount(); i++) {
            names.add(((TextView) guests.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_guest_name)).getText().toString());
        }
        return names;
    }

    /** The list of a history or pass screen, laid out once it is filled. */
    private RecyclerView list(Fragment screen) {
        RecyclerView list = screen.getView().findViewById(R.id.rv_product_history);
        waitUntil("the list", () -> list.getAdapter() != null);
        return laidOut(list);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Fills the fields the address dialog needs; the email keeps the prefilled value.
     */
    private static void fillAddress(Dialog address) {
        ((EditText) address.findViewById(R.id.editText_Address)).setText("12 Lake Road");
        ((EditText) address.findViewById(R.id.editText_zip)).setText("560001");
        ((EditText) address.findViewById(R.id.editText_city)).setText("Bengaluru");
        ((EditText) address.findViewById(R.id.editText_state)).setText("Karnataka");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject newestGuestOrder() {
        // The last guest_orders row is the order the pay screen created most recently.
        JsonArray orders = server.store().getAsJsonArray("guest_orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private JsonObject clubOrder(String orderId) {
        // Linear search by order_id. It returns null when no billing details were saved for the
        // order, as the server test checks.
        for (JsonElement element : server.store().getAsJsonArray("club_orders")) {
            if (element.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> paidVisits(int userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // The member's paid visit ids, in the server's order, newest first.
        for (PaidList visit
                : service().getGuestOrderList(userId).execute().body().getData().getPaidList()) {
            ids.add(visit.getGuestOrderId());
        }
        return ids;
    }

    private static RetroFitService service() {
        return ApiUtils.getRetrofitService();
    }

    private static Object payment(RetroFitService api, String orderId, String amount) throws Exception {
        // Sends fixed billing details for member 1, with only the order and amount varying, and
        // returns the raw body for message.
        return api.clubGuestFeeUpdatePaymentInfo("1", orderId, "Asha Rao", "12 Lake Road", "asha@club.test", "Bengaluru",
                "560001", "Karnataka", "India", "9800000001", amount).execute().body();
    }

    /** The server's message for a tag, asked as the app's form posts do. */
    private String answer(String tag, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(server.baseUrl() + "index.php?tag=" + tag).openConnection();
        // Setting doOutput makes HttpURLConnection send a POST with a body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form string is sent as given, so its values must already be URL-encoded.
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.io.Reader reader = new java.io.InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return message(new Gson().fromJson(reader, JsonObject.class));
        }
    }

    /** The message of an answer. */
    private static String message(Object answer) {
        Gson gson = new Gson();
        // Going through Gson's tree lets any answer, a Retrofit body or a JsonObject, yield
        // data.message. It throws if data or message is absent.
        return gson.toJsonTree(answer).getAsJsonObject().getAsJsonObject("data").get("message").getAsString();
    }
}
