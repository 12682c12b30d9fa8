/*
 * Drives the app's screens under Robolectric to reserve a slot of an order that allows bookings,
 * reaching the order list either from a sport's details or from the My account tab. Each test
 * signs member 1 in and opens the slot dialog by tapping an order card. It then moves the dialog's
 * day with the arrow icons, selects a tile, confirms, and reads the answer dialog that follows
 * through answer. Assertions check both the texts on screen and the server's store, so the used
 * count in the answer message and the stored booking_count have to agree. ShadowDialog is reset
 * before each dialog is opened so getLatestDialog can only return a dialog shown after that point.
 */
package lp.clubapp.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.adapter.SlotsSelectListAdapterForCategory;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.ProductHistoryListForReserveSlotFragment;
import lp.clubapp.fragment.SportDetailsExpandableLVCommonFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.model_class.SlotListModelClass;

/**
 * Reserving slots of an order that allows bookings, from a sport's details and from My account.
 */
public class ReservedSlotsTest extends AppTestBase {

    @Test
    public void aSlotOfAnOrderIsReservedFromTheSportsDetails() {
        signedIn(1);
        MainActivity main = main();
        // Home tile 1 opens the sports grid. The grid's adapter arrives later, so the test waits
        // for it before tapping the first sport.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 1);
        RecyclerView grid = waitForScreen(main, SportsReCreationFragment.class).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the sports", () -> grid.getAdapter() != null);
        clickItem(grid, 0);
        View details = waitForScreen(main, SportDetailsExpandableLVCommonFragment.class).getView();
        // The button is clicked only once the wait sees it visible; clicking earlier would act on
        // a view that is not yet shown.
        waitUntil("the reserve slot button", () -> details.findViewById(R.id.btn_book_slot).getVisibility() == View.VISIBLE);
        click(details.findViewById(R.id.btn_book_slot));

        ProductHistoryListForReserveSlotFragment orders = waitForScreen(main, ProductHistoryListForReserveSlotFragment.class);
        RecyclerView list = orders.getView().findViewById(R.id.rv_product_history);
        // Without a measured frame the RecyclerView binds no children, so texts(list) and
        // findViewHolderForAdapterPosition would find nothing.
        layOut(list);
        // One order card gives four texts: number, product with plan, period, and used of allowed
        // slots (3 of 8 before this reservation).
        assertEquals(Arrays.asList("Order No : 9001", "Swimming coaching   ( Monthly )", "Booked from: 01-12-2026  to: 31-12-2030",
                "Slots booked: 3 / 8"), texts(list));
        // The reset makes the following wait depend only on the slot dialog that the tap opens.
        ShadowDialog.reset();
        clickItem(list, 0);
        waitUntil("the slots", () -> ShadowDialog.getLatestDialog() != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        TextView day = slots.findViewById(R.id.tv_date_slot);
        // The dialog opens on today's date, printed in the ISO form that LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), day.getText().toString());
        click(slots.findViewById(R.id.arrow_icon_next));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, day.getText().toString());
        RecyclerView tiles = slots.findViewById(R.id.rv_slots);
        layOut(tiles);
        // Tomorrow offers two tiles for this order's product.
        assertEquals(Arrays.asList("06.00 - 07.00", "07.00 - 08.00"), texts(tiles));
        // Tapping a tile's tv_date_slot_custom selects that slot, here the second one (07.00 -
        // 08.00); btn_add_slot then sends the reservation.
        click(tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_date_slot_custom));
        click(slots.findViewById(R.id.btn_add_slot));

        // The count moves from 3 to 4 of 8, and the first slot_orders entry of the store holds the
        // same count as a string.
        assertEquals("Slot 07.00 - 08.00 on " + tomorrow + " is booked for you. 4 of 8 slots used.", answer(slots, "Slot"));
        JsonObject order = server.store().getAsJsonArray("slot_orders").get(0).getAsJsonObject();
        assertEquals("4", order.get("booking_count").getAsString());

        // The day shows the reserved slot as the member's own.
        ShadowDialog.reset();
        clickItem(list, 0);
        waitUntil("the slots", () -> ShadowDialog.getLatestDialog() != null);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again.findViewById(R.id.arrow_icon_next));
        RecyclerView tilesAgain = again.findViewById(R.id.rv_slots);
        // The item is read from the adapter instead of a laid-out tile, so no layOut is needed.
        // The member's own booking carries already-booked 1 and is no longer bookable (0).
        SlotListModelClass mine = ((SlotsSelectListAdapterForCategory) tilesAgain.getAdapter()).getItem(1);
        assertEquals(1, mine.getIsUserAlreadyBooked());
        assertEquals(0, mine.getBookingAllowed());
    }

    /** From My account; a slot taken meanwhile is refused, and a reserved one counts in the order's list. */
    @Test
    public void aSlotOfAnOrderIsReservedFromMyAccountUnlessTakenMeanwhile() {
        signedIn(1);
        MainActivity main = main();
        // Card 1 of the reservable list is order 9002; its four texts are entries 4 to 7 of
        // texts(orders), as the final assertion reads them.
        RecyclerView orders = reservable(main);
        clickItem(orders, 1);
        waitUntil("the slots", () -> ShadowDialog.getLatestDialog() != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        TextView day = slots.findViewById(R.id.tv_date_slot);
        // Previous from today jumps to six days ahead, so the dialog cycles through seven days.
        // The two next taps go back to today and then to tomorrow.
        click(slots.findViewById(R.id.arrow_icon_previous));
        assertEquals(LocalDate.now().plusDays(6).toString(), day.getText().toString());
        click(slots.findViewById(R.id.arrow_icon_next));
        click(slots.findViewById(R.id.arrow_icon_next));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, day.getText().toString());
        RecyclerView tiles = slots.findViewById(R.id.rv_slots);
        layOut(tiles);
        // Tomorrow offers three tiles for this order's product.
        assertEquals(Arrays.asList("16.00 - 17.00", "17.00 - 18.00", "18.00 - 19.00"), texts(tiles));

        // Someone else takes 16.00 - 17.00 while the dialog is open.
        JsonObject taken = new JsonObject();
        // A booking row for slot 111 on tomorrow, made by member 3, is written straight into the
        // store. The server now sees the first tile as taken while the open dialog still shows it
        // as free.
        taken.addProperty("booking_id", "1");
        taken.addProperty("order_id", "9050");
        taken.addProperty("slot_id", "111");
        taken.addProperty("member_id", "3");
        taken.addProperty("booked_for_date", tomorrow);
        server.store().getAsJsonArray("sports_slot_bookings").add(taken);
        click(tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date_slot_custom));
        click(slots.findViewById(R.id.btn_add_slot));
        // The refusal arrives in a dialog headed "Failed!!". Its OK closes the slot dialog too, so
        // the order list has to be reached again.
        assertEquals("This slot is no longer available", answer(slots, "Failed!!"));

        main.onBackPressed();
        // The list is reopened through My account so that a new slot dialog is shown.
        orders = reservable(main);
        clickItem(orders, 1);
        waitUntil("the slots", () -> ShadowDialog.getLatestDialog() != null);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again.findViewById(R.id.arrow_icon_next));
        RecyclerView tilesAgain = again.findViewById(R.id.rv_slots);
        layOut(tilesAgain);
        click(tilesAgain.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_date_slot_custom));
        click(again.findViewById(R.id.btn_add_slot));
        // 1 of 12: the order had no bookings before, and the refused attempt added none.
        assertEquals("Slot 17.00 - 18.00 on " + tomorrow + " is booked for you. 1 of 12 slots used.", answer(again, "Slot"));

        main.onBackPressed();
        orders = reservable(main);
        // The second card's texts (entries 4 to 7) now read 1 / 12, so the reservation counts in
        // the list after it is reopened.
        assertEquals(Arrays.asList("Order No : 9002", "Tennis coaching   ( Quarterly )", "Booked from: 01-12-2026  to: 28-02-2031",
                "Slots booked: 1 / 12"), texts(orders).subList(4, 8));
    }

    /** My account's Reserve Slot: the member's reservable orders. */
    private RecyclerView reservable(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        // Selecting the my_acc item shows the account screen; its item at position 5 opens the
        // reserve-slot order list.
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        // Cleared before any order is tapped, so a caller's wait on getLatestDialog sees only the
        // slot dialog that follows.
        ShadowDialog.reset();
        clickItem(account.getView().findViewById(R.id.rv_profile_items), 5);
        RecyclerView orders = waitForScreen(main, ProductHistoryListForReserveSlotFragment.class).getView()
                .findViewById(R.id.rv_product_history);
        // Laid out so the order cards are bound before the caller reads or taps them.
        layOut(orders);
        return orders;
    }

    /** The message of the answer that follows the slot dialog, which has this heading; OK closes both. */
    private String answer(Dialog slots, String heading) {
        // The answer is taken to be the first latest dialog that is not the slot dialog, which
        // relies on nothing else being shown in between.
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != slots);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals(heading, ((TextView) answer.findViewById(R.id.textViewHeading)).getText().toString());
        String message = ((TextView) answer.findViewById(R.id.tv_message)).getText().toString();
        // The answer's OK button closes it, and the next assertion checks that the slot dialog
        // closed with it.
        click(answer.findViewById(R.id.btn_submit));
        assertFalse(slots.isShowing());
        return message;
    }

    /**
     * Measures and places the view in an exact 1080 by 1920 frame so that list views create their
     * child views for inspection.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
