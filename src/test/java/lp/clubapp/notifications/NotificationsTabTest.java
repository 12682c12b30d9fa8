/*
 * Drives the notifications tab of MainActivity against the test server's store. Each test signs a
 * member in, selects the tab through the bottom navigation and reads the list's rows after forcing
 * a layout pass. openTab is the shared entry point: it waits for NotificationsFragment and then
 * for the activity's loader to hide, so the list holds the server's answer before any assertion
 * runs. Tests change the server's "notifications" array or the stored user id before building a
 * fresh MainActivity, because the list is fetched when the tab opens. Rows give their texts as
 * title then message, so notification i sits at texts 2i and 2i+1.
 */
package lp.clubapp.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.AnnouncementDetailsFragment;
import lp.clubapp.fragment.NotificationsFragment;
import lp.clubapp.fragment.ProductOrderHistoryDetailsClickFromNotificationFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.utils.Constants;

/**
 * The notifications tab: the member's own and the club-wide notifications from the server, newest
 * first and without announcements; opening it reads them all (the unread count goes to 0); a tap
 * opens the screen that the notification's type names.
 */
public class NotificationsTabTest extends AppTestBase {

    @Test
    public void theTabListsTheMembersNotificationsAndAnOrderOneOpensItsBooking() {
        signedIn(1);
        // A count of 2 is seeded so that the later check for 0 proves opening the tab reset it,
        // rather than the key never having been written.
        unread(2);
        MainActivity main = main();
        RecyclerView list = openTab(main);
        // Four notifications give eight texts. Item 1, the pending order 6903, is the one tapped
        // below.
        assertEquals(List.of("Holiday timings", "The club is open from 6 am to 11 pm during the holidays.",
                "Badminton coaching awaits payment", "Your Badminton coaching booking (order 6903) is waiting for payment.",
                "Tennis courts resurfaced", "Courts 1 and 2 are open again. Book a slot in Sports.",
                "Tennis coaching confirmed", "Vikram's Tennis coaching from 5 December is confirmed."), texts(laidOut(list)));
        // The default of -1 tells a missing key apart from a reset to 0.
        assertEquals(0, app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.MESSAGE_COUNT, -1));

        clickItem(list, 1);
        View page = waitForScreen(main, ProductOrderHistoryDetailsClickFromNotificationFragment.class).getView();
        // The details page fills in after its own fetch, so the order number is polled rather than
        // read at once.
        waitUntil("the booking", () -> "Order No : 6903".equals(text(page, R.id.textViewOrderNumber)));
        assertEquals("Status : Pending", text(page, R.id.textView_order_status));
        // With the status Pending, the pay button is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pay_now).getVisibility());
    }

    /** A notice opens its text, sports its screen; a paid order is told by a toast, one without an order id does nothing. */
    @Test
    public void eachTypeOpensItsScreenAndAPaidOrOrderlessOneStaysHere() {
        // The orderless notification is added before the activity exists, so it is served with the
        // first load. It lists as item 1, with its title at texts index 2, as checked further
        // down.
        server.store().getAsJsonArray("notifications").add(orderless());
        signedIn(1);
        MainActivity main = main();

        clickItem(openTab(main), 0);
        View notice = waitForScreen(main, AnnouncementDetailsFragment.class).getView();
        assertEquals("Holiday timings", text(notice, R.id.tv_title));
        assertEquals("The club is open from 6 am to 11 pm during the holidays.", text(notice, R.id.tv_details));
        // The announcement screen still shows the NOTIFICATIONS toolbar title.
        assertEquals("NOTIFICATIONS", text(main.getWindow().getDecorView(), R.id.toolbar_title));

        // The tab is reopened before each tap, because a tap replaces the shown fragment. Item 3
        // is a sports notification.
        clickItem(openTab(main), 3);
        waitForScreen(main, SportsReCreationFragment.class);

        // Item 4 names an order that is already Confirmed. A toast reports its status and the tab
        // stays shown.
        clickItem(openTab(main), 4);
        waitUntil("the order's status", () -> "Your order status is Confirmed".equals(latestToast()));
        assertEquals(NotificationsFragment.class, shown(main).getClass());

        RecyclerView list = openTab(main);
        assertEquals("Pay for your coaching", texts(laidOut(list)).get(2));
        clickItem(list, 1);
        // settle lets queued work finish, so the checks below see the final state rather than an
        // unfinished one.
        settle();
        assertEquals(NotificationsFragment.class, shown(main).getClass());
        // The loader is hidden, so the tap on the orderless item left no load running.
        assertEquals(View.GONE, main.findViewById(R.id.gif_loader).getVisibility());
    }

    /** Another member sees their own and the club-wide ones; with none left, the empty view; an unknown member, the retry view. */
    @Test
    public void eachMemberSeesTheirOwnAndNoneOrAnUnknownMemberIsShownSo() {
        signedIn(2);
        // Member 2 gets three notifications, which gives six texts. Only the titles at 0, 2 and 4
        // are compared.
        List<String> vikram = texts(laidOut(openTab(main())));
        assertEquals(List.of("Holiday timings", "Your squash court is booked", "Tennis courts resurfaced"),
                List.of(vikram.get(0), vikram.get(2), vikram.get(4)));
        assertEquals(6, vikram.size());

        // Indices are removed from 5 down to 2, so each removal leaves the lower indices unmoved.
        // The empty view below shows that what remains at 0 and 1 is nothing member 2 is shown.
        for (int last = 5; last >= 2; last--) {
            server.store().getAsJsonArray("notifications").remove(last);
        }
        MainActivity none = main();
        // The empty and retry views are searched from the list's parent, since they sit beside the
        // list rather than inside it.
        View empty = (View) openTab(none).getParent();
        waitUntil("the empty view", () -> empty.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("No notifications yet", text(empty, R.id.empty_title));

        // User id 99 has no member on the server, so the load fails and the retry view appears.
        app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit().putInt(Constants.USER_ID, 99).apply();
        MainActivity unknown = main();
        View page = (View) openTab(unknown).getParent();
        waitUntil("the retry view", () -> page.findViewById(R.id.include_internet_check).getVisibility() == View.VISIBLE);
        // Signed in as a known member again, the retry loads the (empty) list.
        app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit().putInt(Constants.USER_ID, 2).apply();
        // The retry reloads with whatever user id is stored now, which is 2.
        click(page.findViewById(R.id.retry_button));
        waitUntil("the empty view after the retry", () -> page.findViewById(R.id.include_internet_check).getVisibility() == View.GONE
                && page.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
    }

    /** Opens the notifications tab and waits for its list. */
    private RecyclerView openTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.notifications);
        RecyclerView list = waitForScreen(main, NotificationsFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        // gif_loader belongs to the activity. Once it stops being visible, the fragment's load has
        // ended.
        waitUntil("the notifications", () -> main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        return list;
    }

    private void unread(int count) {
        // Writes to the same preferences file and key that the app's unread count uses.
        app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit().putInt(Constants.MESSAGE_COUNT, count).apply();
    }

    /** A coaching notification sent without its order id. */
    private static JsonObject orderless() {
        // It is given the same pay_coaching type and user as an order notification, so the empty
        // order_id is its only difference.
        JsonObject notification = new JsonObject();
        notification.addProperty("notification_id", 7);
        notification.addProperty("user_id", "1");
        notification.addProperty("title", "Pay for your coaching");
        notification.addProperty("message", "Your coaching booking is waiting for payment.");
        notification.addProperty("which_class", "pay_coaching");
        notification.addProperty("order_id", "");
        notification.addProperty("created_on", "2026-12-10 12:00:00");
        return notification;
    }

    private static <V extends View> V laidOut(V view) {
        // RecyclerView creates no row views until it is measured and laid out. Without this pass,
        // texts would find no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String text(View page, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
