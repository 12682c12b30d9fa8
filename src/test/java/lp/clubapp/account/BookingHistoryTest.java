/*
 * Checks the signed-in member's club orders against the test server's store. The first test goes
 * through the My Account list to the booking list and then to one booking's details. The second
 * test opens an unpaid booking from a "pay_coaching" notification and pays it through the address
 * dialog and the web gateway. The third covers an unknown order id and a member with no orders.
 * Every expected value comes from the server's seed data, which the helpers read straight from its
 * store.
 */
package lp.clubapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.ProductHistoryListAdapter;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.ProductHistoryFragment;
import lp.clubapp.fragment.ProductOrderHistoryDetailsClickFromNotificationFragment;
import lp.clubapp.fragment.ProductOrderHistoryDetailsFragment;
import lp.clubapp.payment.GatewayDriver;

/**
 * The member's bookings (club orders), listed from the My Account tab with their details, and an unpaid
 * one paid from the details that its notification opens.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class BookingHistoryTest extends AppTestBase {

    /**
     * Position of the booking history row in the My Account list that openBookings taps.
     */
    private static final int BOOKING_HISTORY = 2;

    @Test
    public void theMembersBookingsAreListedNewestFirstAndOneOpensWithItsDetails() {
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openBookings(main);
        ProductHistoryListAdapter adapter = (ProductHistoryListAdapter) list.getAdapter();
        // The list must hold exactly the store's orders whose user_id is "1".
        assertEquals(orders("1").size(), adapter.getItemCount());
        // Each checked-out time compares at or above the next, so the newest order comes first.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.getItem(i - 1).getCheckedOutTime().compareTo(adapter.getItem(i).getCheckedOutTime()) >= 0);
        }
        // The order is found by position rather than assumed, since sorting decides where 6901
        // lands.
        int at = position(adapter, "6901");
        assertEquals(List.of("Order No : 6901", "Swimming coaching   ( Beginners batch )", "Date : 25-11-2026",
                "\u20b9 6000.00", "Status : Confirmed"), rowTexts(list, at));

        clickItem(list, at);
        View page = waitForScreen(main, ProductOrderHistoryDetailsFragment.class).getView();
        waitUntil("the order details", () -> "Order No : 6901".equals(text(page, R.id.textViewOrderNumber)));
        assertEquals("\u20b9 6000.00", text(page, R.id.textViewTotalAmount));
        assertEquals("Status : Confirmed", text(page, R.id.textView_order_status));
        assertEquals("Package: Beginners batch", text(page, R.id.textView_selected_package));
        assertEquals("Order for: Asha Rao", text(page, R.id.textView_name_of_order_for));
        assertEquals("Booked from: 01-12-2026", text(page, R.id.bookedFromDate));
        assertEquals("Booked to: 28-02-2027", text(page, R.id.bookedToDateTextview));
        assertEquals("Date : 25-11-2026", text(page, R.id.textViewOrderDate));
        // A confirmed order shows no pay button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_pay_now).getVisibility());
        // The slot list gets a fixed size first, so its rows are bound and their texts can be
        // read.
        assertEquals(List.of("Morning batch 6-7 am", "2026-12-01"), texts(laidOut(page.findViewById(R.id.rv_slot_list))));
    }

    @Test
    public void anUnpaidBookingIsPaidFromTheDetailsItsNotificationOpens() {
        signedIn(1);
        // Signed in as member 1, a notification for that member's order 6903, still pending, opens
        // straight into the details fragment.
        MainActivity main = fromNotification("6903");
        View page = waitForScreen(main, ProductOrderHistoryDetailsClickFromNotificationFragment.class).getView();
        waitUntil("the order details", () -> "Status : Pending".equals(text(page, R.id.textView_order_status)));
        // The amount shows as "2500.0" here, unlike the two-decimal "6000.00" of the list-opened
        // details.
        assertEquals("\u20b9 2500.0", text(page, R.id.textViewTotalAmount));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pay_now).getVisibility());

        click(page.findViewById(R.id.btn_pay_now));
        Dialog address = ShadowDialog.getLatestDialog();
        // The address dialog comes with the country already filled.
        assertEquals("India", field(address, R.id.editText_country).getText().toString());
        field(address, R.id.editText_Email_Address).setText("asha@club.test");
        field(address, R.id.editText_zip).setText("400049");
        field(address, R.id.editText_city).setText("Mumbai");
        field(address, R.id.editText_state).setText("Maharashtra");
        // With only the street address left empty, the dialog refuses, flags that field and stays
        // open.
        click(address.findViewById(R.id.btn_add_address));
        assertEquals("Enter Address", String.valueOf(field(address, R.id.editText_Address).getError()));
        assertTrue(address.isShowing());

        field(address, R.id.editText_Address).setText("12 Sea View Apartments, Juhu");
        click(address.findViewById(R.id.btn_add_address));
        // A complete address starts the payment page with the order id and amount as extras.
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("6903", web.getIntent().getStringExtra("order_id"));
        assertEquals("2500.0", web.getIntent().getStringExtra("amount"));
        // GatewayDriver completes the payment with true, and the resulting StatusActivity reports
        // success.
        StatusActivity status = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        JsonObject order = order("6903");
        // The server's store must now hold the order as confirmed, with the street address entered
        // in the dialog as its billing address.
        assertEquals("Confirmed", order.get("order_status").getAsString());
        assertEquals("12 Sea View Apartments, Juhu", order.getAsJsonObject("billing").get("billing_address").getAsString());

        // Paid, the same notification shows the booking without the pay button.
        MainActivity again = fromNotification("6903");
        View paid = waitForScreen(again, ProductOrderHistoryDetailsClickFromNotificationFragment.class).getView();
        waitUntil("the paid order", () -> "Status : Confirmed".equals(text(paid, R.id.textView_order_status)));
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay_now).getVisibility());
    }

    @Test
    public void anUnknownOrderAndAMemberWithoutBookingsAreToldSo() {
        signedIn(1);
        // 9999 is not an order in the seed data, so the details screen can only answer with a
        // toast.
        MainActivity main = fromNotification("9999");
        waitForScreen(main, ProductOrderHistoryDetailsClickFromNotificationFragment.class);
        waitUntil("the refusal", () -> "Order History not available".equals(latestToast()));

        // Signing in as member 4, who has no club orders, replaces the saved member 1.
        signedIn(4);
        MainActivity kabir = main();
        // The empty view is a sibling of the list, so it is looked up from the list's parent.
        View empty = ((View) openBookings(kabir).getParent());
        waitUntil("the empty view", () -> "Order history not available".equals(text(empty, R.id.empty_title)));
    }

    private RecyclerView openBookings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        clickItem(account.getView().findViewById(R.id.rv_profile_items), BOOKING_HISTORY);
        RecyclerView list = waitForScreen(main, ProductHistoryFragment.class).getView().findViewById(R.id.rv_product_history);
        // For a member without orders the adapter may never be set, so the wait also ends once the
        // loader hides.
        waitUntil("the booking list", () -> list.getAdapter() != null || main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        return list;
    }

    /** The main screen as a tapped "pay_coaching" notification of the order opens it. */
    private MainActivity fromNotification(String orderId) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("fromNotification", true)
                .putExtra("which_class", "pay_coaching").putExtra("order_id", orderId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Compares user_id as a string, since the caller passes "1".
     */
    private List<JsonObject> orders(String userId) {
        List<JsonObject> orders = new java.util.ArrayList<>();
        for (JsonElement order : server.store().getAsJsonArray("club_orders")) {
            if (userId.equals(order.getAsJsonObject().get("user_id").getAsString())) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    /**
     * Fails the test rather than return null when the order is missing.
     */
    private JsonObject order(String orderId) {
        for (JsonElement order : server.store().getAsJsonArray("club_orders")) {
            if (orderId.equals(order.getAsJsonObject().get("order_id").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    private static int position(ProductHistoryListAdapter adapter, String orderId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter's increment id holds the order number shown as "Order No".
            if (orderId.equals(adapter.getItem(i).getIncrementId())) {
                return i;
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    private List<String> rowTexts(RecyclerView list, int position) {
        // The first layout lets scrolling work. The second binds the holder for the scrolled-to
        // row, so findViewHolderForAdapterPosition can find it.
        laidOut(list).scrollToPosition(position);
        laidOut(list);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static <V extends View> V laidOut(V view) {
        // An exact 1080 by 1920 size gives the view room to lay out its visible children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static EditText field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
