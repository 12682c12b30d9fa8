/*
 * Checks the main screen's navigation: after a saved sign-in the splash opens MainActivity, which
 * loads the profile and shows the home screen under a five-item bottom bar. The first test selects
 * each other tab and checks its fragment, its toolbar title and the checked item. The second test
 * checks that back, from the system or from the toolbar's button, returns home from a tile's
 * screen or a tab, and leaves the app only from home.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.fragment.AboutUsFragment;
import lp.clubapp.fragment.CallToActionFragment;
import lp.clubapp.fragment.EventsFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.NotificationsFragment;

public class MainScreenTest extends AppTestBase {

    @Test
    public void theMainScreenFetchesTheProfileAndOpensTheFiveTabs() {
        signedIn(1);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        // The profile fetch is observed through the email it stores in
        // "SAVE_USER_ADDRESS_PREFERENCE".
        waitUntil("the profile", () -> "asha@club.test".equals(
                app.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE).getString("email", null)));
        waitForScreen(main, HomeFragment.class);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        assertEquals(5, tabs.getMenu().size());
        // Home is the middle item of the five, index 2, and shows no toolbar.
        assertTrue(tabs.getMenu().getItem(2).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());

        // Each row pairs a menu item id with the fragment it should open and the toolbar title it
        // should show.
        Object[][] tabScreens = {
                {R.id.notifications, NotificationsFragment.class, "NOTIFICATIONS"},
                {R.id.latest_event, EventsFragment.class, "EVENTS"},
                {R.id.call_us, CallToActionFragment.class, "CLICK TO CALL"},
                {R.id.my_acc, MyProfileRVHomeFragment.class, "PROFILE"}};
        for (Object[] tab : tabScreens) {
            // Selects the item through the bar itself, then waits for the fragment before reading
            // the toolbar.
            tabs.setSelectedItemId((Integer) tab[0]);
            waitForScreen(main, (Class<? extends Fragment>) tab[1]);
            assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
            assertEquals(tab[2], ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
            assertTrue(tabs.getMenu().findItem((Integer) tab[0]).isChecked());
        }
        // Going back to home hides the toolbar again.
        tabs.setSelectedItemId(R.id.home);
        waitForScreen(main, HomeFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
    }

    /** Back leaves a tile's screen for home, a tab for home, and home for outside the app; the toolbar's back too. */
    @Test
    public void backReturnsHomeFromTilesAndTabsAndLeavesFromHome() {
        signedIn(1);
        MainActivity main = main();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        View toolbarBack = main.findViewById(R.id.iv_back_button);
        // The same steps run twice, first with the system back and then with the toolbar's back
        // button, so both must behave alike.
        for (boolean systemBack : new boolean[]{true, false}) {
            HomeFragment home = waitForScreen(main, HomeFragment.class);
            // Tile 0 of the home list opens the about-us screen and adds one back stack entry.
            clickItem(home.getView().findViewById(R.id.rv_home_items), 0);
            waitForScreen(main, AboutUsFragment.class);
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            back(main, systemBack, toolbarBack);
            home = waitForScreen(main, HomeFragment.class);
            assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
            // Home must come back with its content, not with the offline message.
            assertFalse(texts(home.getView()).contains("Internet not available"));
            // Back pops that entry and leaves the stack empty again.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

            tabs.setSelectedItemId(R.id.call_us);
            waitForScreen(main, CallToActionFragment.class);
            back(main, systemBack, toolbarBack);
            waitForScreen(main, HomeFragment.class);
            // After back from a tab, the home item is checked again and the bar stays visible.
            assertTrue(tabs.getMenu().getItem(2).isChecked());
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertFalse(main.isFinishing());
        }
        // With home shown and an empty back stack, back finishes the activity.
        back(main, true, toolbarBack);
        assertTrue(main.isFinishing());
    }

    /**
     * Presses back one of two ways, then runs pending fragment transactions and queued work, so
     * the caller sees the resulting screen.
     */
    private void back(MainActivity main, boolean systemBack, View toolbarBack) {
        if (systemBack) {
            main.onBackPressed();
        } else {
            click(toolbarBack);
        }
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
    }
}
