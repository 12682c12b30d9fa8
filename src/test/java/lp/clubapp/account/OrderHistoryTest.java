/*
 * Checks the restaurant order history reached from the My Account tab. It covers the signed-in
 * member's order list, the details screen a row opens, and the cases where a detail is missing or
 * the member has no orders. openOrders navigates and waits for the list's adapter; laidOut forces
 * a measure and layout so the RecyclerView creates its rows before their texts are read; text
 * reads one TextView by id.
 */
package lp.clubapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.OrderHistoryDetailsFragment;
import lp.clubapp.fragment.OrderHistoryListFragment;

/** The restaurant orders the member placed, listed from the My Account tab, with their details. */
public class OrderHistoryTest extends AppTestBase {

    /**
     * Adapter position of the order history row in the My Account list.
     */
    private static final int RESTAURANT_ORDER_HISTORY = 3;

    @Test
    public void theMembersOrdersAreListedNewestFirstAndOneOpensWithItsProducts() {
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openOrders(main);
        // Three texts per order (number, time, total) pin two orders, the newer first.
        assertEquals(List.of("Order no. 7001", "2026-11-20 20:15:00", "\u20b9 462",
                "Order no. 6950", "2026-10-05 13:30:00", "\u20b9 483"), texts(laidOut(list)));

        // Row 0 is the newer order.
        clickItem(list, 0);
        OrderHistoryDetailsFragment details = waitForScreen(main, OrderHistoryDetailsFragment.class);
        View page = details.getView();
        assertEquals("Order No: 7001", text(page, R.id.textViewOrderNumber));
        assertEquals("\u20b9 462", text(page, R.id.textViewTotalAmount));
        assertEquals("Home Delivery", text(page, R.id.textViewShippingMethodDetails));
        assertEquals("Cash On Delivery", text(page, R.id.textViewPaymentMethodDetails));
        assertEquals("Confirmed", text(page, R.id.textViewOrderStatusDetails));
        // Each product row gives the name, quantity x unit price, and line total: 1 x 340 gives
        // 340, and 2 x 50 gives 100.
        assertEquals(List.of("Butter Chicken", "1 x \u20b9 340", "\u20b9 340", "Butter Naan", "2 x \u20b9 50", "\u20b9 100"),
                texts(laidOut(page.findViewById(R.id.rv_OrderHistoryDetails))));
    }

    @Test
    public void aDeclinedOrderShowsItsReasonAMissingOneIsToldAndNoOrdersShowTheEmptyView() {
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openOrders(main);
        // Row 1 is the older order, stored as declined. Its status line adds the reason in
        // parentheses.
        clickItem(list, 1);
        OrderHistoryDetailsFragment details = waitForScreen(main, OrderHistoryDetailsFragment.class);
        assertEquals("Cancelled (Kitchen closed)", text(details.getView(), R.id.textViewOrderStatusDetails));

        main.onBackPressed();
        // The list is looked up again after Back, from the screen now shown.
        RecyclerView again = waitForScreen(main, OrderHistoryListFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the order list", () -> again.getAdapter() != null);
        // A stored order is removed after the list has loaded, so the row still on screen has no
        // details on the server, as the toast below confirms.
        server.store().getAsJsonArray("restaurant_orders").remove(0);
        clickItem(again, 0);
        waitUntil("the refusal", () -> "Details not available".equals(latestToast()));
        // The app stays on the list instead of opening an empty details screen.
        assertTrue(shown(main) instanceof OrderHistoryListFragment);

        // Member 2 has no restaurant orders, so its list shows the empty view.
        signedIn(2);
        MainActivity vikram = main();
        ((BottomNavigationView) vikram.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        clickItem(waitForScreen(vikram, MyProfileRVHomeFragment.class).getView().findViewById(R.id.rv_profile_items),
                RESTAURANT_ORDER_HISTORY);
        View empty = waitForScreen(vikram, OrderHistoryListFragment.class).getView();
        // The empty title is set only once the reply arrives, so it is polled.
        waitUntil("the empty view", () -> "Order History are not available".equals(text(empty, R.id.empty_title)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_view).getVisibility());
    }

    private RecyclerView openOrders(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        clickItem(account.getView().findViewById(R.id.rv_profile_items), RESTAURANT_ORDER_HISTORY);
        RecyclerView list = waitForScreen(main, OrderHistoryListFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the order list", () -> list.getAdapter() != null);
        return list;
    }

    private static <V extends View> V laidOut(V view) {
        // A RecyclerView creates child views only during layout, so without this exact 1080x1920
        // measure and layout the rows would be missing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
