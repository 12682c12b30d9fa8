/*
 * Tests the My Account tab. For the primary member (signedIn(1)) it checks the profile header and
 * each entry's screen or effect, ending with logout. For a secondary member (signedIn(2)) it
 * checks that the family entry is missing, and how pending dues and reservable orders depend on
 * the server's stored "maintenance_dues" and "club_orders". It also checks the membership page's
 * dates and the notice from its extend button. myAccount switches to the tab and waits for the
 * profile name. entries lays the list out before reading its texts. alert taps an entry, reads the
 * dialog it opens and closes it.
 */
package lp.clubapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.LoginActivity;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.SplashActivity;
import lp.clubapp.model_class.pending_dues.MaintenanceDetails;
import lp.clubapp.model_class.slot_history.Order;
import lp.clubapp.utils.Constants;

public class MyAccountTabTest extends AppTestBase {

    @Test
    public void myAccountShowsTheProfileOpensItsEntriesDuesAndReservedSlotsAndSignsOut() {
        signedIn(1);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        MyProfileRVHomeFragment account = myAccount(main);
        List<String> texts = texts(account.getView());
        assertEquals(Arrays.asList("Edit Profile", "Change Password", "Booking History", "Restaurant Order History",
                "Pending Dues", "Reserve Slot", "Virtual Cards", "Membership", "Family Members", "Refer a Friend", "Logout"),
                entries(account));
        assertTrue(texts.containsAll(Arrays.asList("Asha Rao", "+91 9800000001", "asha@club.test")));

        // Screen expected for each entry position. Entries 4 (Pending Dues) and 5 (Reserve Slot)
        // are null and skipped here, because they are checked below with their arguments. Entries
        // 9 and 10 lie past the array and are tapped separately.
        Class<?>[] screens = {MyProfileDetailsFragment.class, ChangePasswordFragment.class, ProductHistoryFragment.class,
                OrderHistoryListFragment.class, null, null, ProductHistoryForVirtualCardFragment.class, MembershipFragment.class,
                FamilyMemberFragment.class};
        for (int entry = 0; entry < screens.length; entry++) {
            if (screens[entry] != null) {
                clickItem(list(account), entry);
                // The raw Class cast lets an element of Class<?>[] go to the generic
                // waitForScreen.
                assertEquals("entry " + entry, screens[entry], waitForScreen(main, (Class) screens[entry]).getClass());
                settle();
                main.onBackPressed();
                // The account screen is looked up again after back, so the next tap goes to the
                // list that is shown now.
                account = waitForScreen(main, MyProfileRVHomeFragment.class);
            }
        }
        // Position 9 is "Refer a Friend" for the primary member. The tap starts a chooser whose
        // wrapped intent carries the store link as EXTRA_TEXT.
        clickItem(list(account), 9);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=lp.clubapp"));

        clickItem(list(account), 4);
        PendingDuesDetailsFragment dues = waitForScreen(main, PendingDuesDetailsFragment.class);
        // The dues screen gets the member's dues as the "pendingDetails" parcelable, so its amount
        // and year are checked without reading views.
        MaintenanceDetails due = dues.getArguments().getParcelable("pendingDetails");
        assertEquals("4500", due.getAmount());
        assertEquals("2026-27", due.getForYear());
        settle();
        main.onBackPressed();
        account = waitForScreen(main, MyProfileRVHomeFragment.class);

        clickItem(list(account), 5);
        ProductHistoryListForReserveSlotFragment slots = waitForScreen(main, ProductHistoryListForReserveSlotFragment.class);
        // The reserve-slot screen gets its orders as the "responseClass" parcelable list, in the
        // server's order: 9001 before 9002.
        List<Order> orders = slots.getArguments().getParcelableArrayList("responseClass");
        assertEquals("9001", orders.get(0).getOrderId());
        assertEquals("9002", orders.get(1).getOrderId());
        assertEquals("Swimming coaching", orders.get(0).getProductName());
        assertEquals("8", orders.get(0).getMaxBookingAllowed());
        assertEquals("3", orders.get(0).getBookingCount());
        settle();
        main.onBackPressed();
        account = waitForScreen(main, MyProfileRVHomeFragment.class);

        // Position 10 is Logout. It starts LoginActivity and finishes MainActivity.
        clickItem(list(account), 10);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        SharedPreferences saved = app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // A default of true here means the check only passes if logout really wrote false.
        assertFalse(saved.getBoolean("saveUserLoginDetail", true));
        assertEquals(-1, saved.getInt(Constants.USER_ID, 0));
        // The default -1 tells a missing key apart from a stored value, so the 0 shows that logout
        // reset the saved pop-up id.
        assertEquals(0, app.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE).getInt("lastIdSaved", -1));
    }

    /**
     * A secondary member has no family entry; with dues paid and no reservable orders the tab says so; a
     * paid order of a product with bookings becomes reservable, an unpaid one does not.
     */
    @Test
    public void aSecondaryMemberWithoutDuesOrOrdersIsToldSoUntilAnOrderIsPaid() {
        signedIn(2);
        MainActivity main = main();
        MyProfileRVHomeFragment account = myAccount(main);
        // Without the "Family Members" entry, "Refer a Friend" and "Logout" move up to positions 8
        // and 9 for this member.
        assertEquals(Arrays.asList("Edit Profile", "Change Password", "Booking History", "Restaurant Order History",
                "Pending Dues", "Reserve Slot", "Virtual Cards", "Membership", "Refer a Friend", "Logout"), entries(account));

        // Marks every due of user "2" as "Paid" in the store, so the app's next dues request finds
        // nothing pending.
        for (JsonElement due : server.store().getAsJsonArray("maintenance_dues")) {
            if (due.getAsJsonObject().get("user_id").getAsString().equals("2")) {
                due.getAsJsonObject().addProperty("payment_status", "Paid");
            }
        }
        assertEquals("No pending dues", alert(account, 4));
        assertEquals("Slot booking not available", alert(account, 5));

        JsonObject order = new JsonObject();
        order.addProperty("order_id", "8801");
        order.addProperty("user_id", "2");
        order.addProperty("order_total", "3000");
        order.addProperty("order_status", "Pending");
        order.addProperty("product_name", "Badminton coaching");
        order.addProperty("product_id", "31");
        order.addProperty("category_id", "7");
        order.addProperty("max_booking_allowed", "10");
        // The fixture may have no "club_orders" array, so it is created before the order is added.
        if (!server.store().has("club_orders")) {
            server.store().add("club_orders", new JsonArray());
        }
        server.store().getAsJsonArray("club_orders").add(order);
        // While the order is "Pending", it is still not reservable.
        assertEquals("Slot booking not available", alert(account, 5));

        // The array holds this same object, so changing its status here is enough without adding
        // it again. The next request sees a "Confirmed" order.
        order.addProperty("order_status", "Confirmed");
        clickItem(list(account), 5);
        ProductHistoryListForReserveSlotFragment slots = waitForScreen(main, ProductHistoryListForReserveSlotFragment.class);
        List<Order> orders = slots.getArguments().getParcelableArrayList("responseClass");
        assertEquals(1, orders.size());
        assertEquals("8801", orders.get(0).getOrderId());
        assertEquals("2", orders.get(0).getOrderMemberId());
        // The new order has no bookings yet, so its count comes back as "0", and its member id is
        // the signed-in user's.
        assertEquals("0", orders.get(0).getBookingCount());
    }

    @Test
    public void membershipShowsTheJoinAndExpiryDatesAndTheExtendNotice() {
        signedIn(2);
        MainActivity main = main();
        clickItem(list(myAccount(main)), 7);
        View page = waitForScreen(main, MembershipFragment.class).getView();
        // The dates arrive from the server after the page opens. The two labels differ in spacing,
        // and both strings must match exactly.
        waitUntil("the dates", () -> texts(page).contains("Expiry date:  31-03-2029"));
        assertTrue(texts(page).contains("Joined date: 15-06-2020"));
        assertEquals("MEMBERSHIP", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        click(page.findViewById(R.id.btn_extend_member));
        // The extend notice is searched in the whole window, not in the page.
        assertTrue(texts(main.getWindow().getDecorView()).contains("Please contact Club for extending your membership"));
    }

    private MyProfileRVHomeFragment myAccount(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        // A non-empty name shows that the profile answer has been bound, so the list and header
        // can be read.
        waitUntil("the profile", () -> ((TextView) account.getView().findViewById(R.id.tv_my_profile_name)).length() > 0);
        return account;
    }

    private RecyclerView list(MyProfileRVHomeFragment account) {
        return account.getView().findViewById(R.id.rv_profile_items);
    }

    private List<String> entries(MyProfileRVHomeFragment account) {
        RecyclerView list = list(account);
        // The list must be measured and laid out at 1080x1920 before texts() can see its item
        // views.
        layOut(list);
        return texts(list);
    }

    private static void layOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps an entry that answers with the tab's alert, and returns the alert's message. */
    private String alert(MyProfileRVHomeFragment account, int entry) {
        // Clears older dialogs, so the wait below only ends on the alert from this tap.
        ShadowDialog.reset();
        clickItem(list(account), entry);
        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // Tapping btn_submit has to close the alert, as the next line checks, so the next alert()
        // starts with no dialog open.
        click(dialog.findViewById(R.id.btn_submit));
        assertFalse(dialog.isShowing());
        return message;
    }
}
