/*
 * Drives the sports & recreation and health & fitness screens under Robolectric, starting from the
 * home tiles. The tests cover the item lists, an item's details with its expandable tabs, the
 * packages and plans handed to the booking screen as fragment arguments, and a tab image opened
 * full screen. Each test signs member 1 in and goes through tile, which taps a home tile and waits
 * until the next screen's grid has an adapter before laying it out. The details screens are
 * checked through the toolbar title, the tab groups and the visibility of the reserve-slot and
 * booking buttons, which are waited for whenever they change after a load. One test adds a slot
 * order to the server's store before main() is called, so the ladies' gym has a reservable order.
 */
package lp.clubapp.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.FullScreenImageForSportsHealthFragment;
import lp.clubapp.fragment.HealthDetailsExpandableLVCommonFragment;
import lp.clubapp.fragment.HealthFitnessFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.SelectProductWithPlanPackageFragment;
import lp.clubapp.fragment.SportDetailsExpandableLVCommonFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.model_class.club_product_type.Producttype;
import lp.clubapp.model_class.product_plan_type.Productplantype;

/**
 * Sports & recreation and health & fitness: the lists of the home tiles, an item's details with
 * its tabs and reservable orders, its packages and plans, and an image of a tab full screen.
 */
public class SportsAndHealthTest extends AppTestBase {

    @Test
    public void aSportShowsItsDetailsItsPackagesAndPlansAndTheMembersReservableOrders() {
        signedIn(1);
        MainActivity main = main();
        // Home tile 1 is sports & recreation.
        RecyclerView sports = tile(main, 1, SportsReCreationFragment.class);
        assertEquals(Arrays.asList("Swimming", "Tennis", "Badminton"), texts(sports));

        clickItem(sports, 0);
        View details = waitForScreen(main, SportDetailsExpandableLVCommonFragment.class).getView();
        // The toolbar shows the sport's name in capitals.
        assertEquals("SWIMMING", toolbarTitle(main));
        assertEquals("Note: Swimming caps are compulsory in the pool.", ((TextView) details.findViewById(R.id.tv_note)).getText().toString());
        assertEquals(Arrays.asList("Timings", "Facilities", "Coach"), groups(details));
        ExpandableListView tabs = details.findViewById(R.id.rl_sports_common);
        // Group 0 is expanded before layout so its children become rows. texts(tabs) then holds
        // all three headers plus the two timing rows of the expanded group only.
        tabs.expandGroup(0);
        layOut(tabs);
        assertEquals(Arrays.asList("Timings", "Mon - Fri: 6 am - 10 am", "Sat - Sun: 7 am - 12 noon", "Facilities", "Coach"),
                texts(tabs));
        // Asha's swimming coaching (order 9001) has slots to reserve.
        waitUntil("the reserve slot button", () -> details.findViewById(R.id.btn_book_slot).getVisibility() == View.VISIBLE);

        // The booking button opens the product selection. Its arguments carry category id "5" and
        // the plan and package lists as parcelled Data objects.
        click(details.findViewById(R.id.btn_booking));
        SelectProductWithPlanPackageFragment select = waitForScreen(main, SelectProductWithPlanPackageFragment.class);
        assertEquals("5", select.getArguments().getString("selectedID"));
        List<String> packages = new ArrayList<>();
        for (Productplantype type : ((lp.clubapp.model_class.product_plan_type.Data)
                select.getArguments().getParcelable("dataOfClubProductPlanTypeAPI")).getProductplantype()) {
            packages.add(type.getId() + " " + type.getTitle());
        }
        assertEquals(Arrays.asList("3 Daily", "4 Monthly", "5 Quarterly"), packages);
        List<String> plans = new ArrayList<>();
        for (Producttype type : ((lp.clubapp.model_class.club_product_type.Data)
                select.getArguments().getParcelable("dataProductTypeCall")).getProducttype()) {
            plans.add(type.getId() + " " + type.getTitle());
        }
        assertEquals(Arrays.asList("1 Individual", "2 Couple", "3 Coaching"), plans);

        // Tennis is booked by the coach: only its reservable order (9002) is offered.
        main.onBackPressed();
        // Two backs leave the selection screen and the details screen and return to the sports
        // grid.
        main.onBackPressed();
        RecyclerView again = waitForScreen(main, SportsReCreationFragment.class).getView().findViewById(R.id.rv_common_gri);
        clickItem(again, 1);
        View tennis = waitForScreen(main, SportDetailsExpandableLVCommonFragment.class).getView();
        assertEquals("TENNIS", toolbarTitle(main));
        // Tennis has no note, and its booking button is INVISIBLE while the reserve-slot button is
        // shown.
        assertEquals(View.GONE, tennis.findViewById(R.id.tv_note).getVisibility());
        waitUntil("the reserve slot button", () -> tennis.findViewById(R.id.btn_book_slot).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tennis.findViewById(R.id.btn_booking).getVisibility());
    }

    @Test
    public void aHealthItemShowsItsTabsAndOpensATabsImageFullScreen() {
        signedIn(1);
        MainActivity main = main();
        // Home tile 3 is health & fitness.
        RecyclerView items = tile(main, 3, HealthFitnessFragment.class);
        assertEquals(Arrays.asList("Gym", "Spa"), texts(items));

        clickItem(items, 1);
        View details = waitForScreen(main, HealthDetailsExpandableLVCommonFragment.class).getView();
        assertEquals("SPA", toolbarTitle(main));
        assertEquals(Arrays.asList("Types of Spa", "Timings"), groups(details));
        ExpandableListView tabs = details.findViewById(R.id.rl_sports_common);
        tabs.expandGroup(0);
        layOut(tabs);
        // With group 0 expanded at position 0, the view at index 1 is its first child row.
        View child = tabs.getChildAt(1);
        assertEquals("Swedish\nThai\nAyurvedic", ((TextView) child.findViewById(R.id.tv_child_text)).getText().toString());
        // Tapping the child's image opens it full screen; the imageData argument holds the image
        // reference.
        click(child.findViewById(R.id.iv_child_image));
        FullScreenImageForSportsHealthFragment image = waitForScreen(main, FullScreenImageForSportsHealthFragment.class);
        assertTrue(image.getArguments().getString("imageData").contains("spa_menu.png"));
        // Close returns to the health details screen, which the next wait confirms.
        click(image.getView().findViewById(R.id.btnClose));
        waitForScreen(main, HealthDetailsExpandableLVCommonFragment.class);
    }

    /** The gym's ladies' choice switches to the ladies' gym: its reservable orders and its products. */
    @Test
    public void theGymsLadiesChoiceShowsTheLadiesGym() {
        signedIn(1);
        // Order 9101 is a reservable order of member 1 for product 42 in category 18. It is added
        // before main() so that the gym screen can find it.
        com.google.gson.JsonObject order = new com.google.gson.JsonObject();
        order.addProperty("order_id", "9101");
        order.addProperty("product_id", "42");
        order.addProperty("order_member_id", "1");
        order.addProperty("max_booking_allowed", "4");
        order.addProperty("category_id", "18");
        order.addProperty("booking_count", "0");
        order.addProperty("product_name", "Ladies gym membership");
        server.store().getAsJsonArray("slot_orders").add(order);
        MainActivity main = main();
        clickItem(tile(main, 3, HealthFitnessFragment.class), 0);
        View gym = waitForScreen(main, HealthDetailsExpandableLVCommonFragment.class).getView();
        assertEquals("GYM", toolbarTitle(main));
        // The gym offers a gender choice, which the other items in these tests do not show.
        assertEquals(View.VISIBLE, gym.findViewById(R.id.radioGroup_gender).getVisibility());
        // settle lets pending work finish, so the GONE check reflects the loaded state and not a
        // screen still loading.
        settle();
        assertEquals(View.GONE, gym.findViewById(R.id.btn_book_slot).getVisibility());

        // The female choice switches to category 18, where order 9101 makes the reserve-slot
        // button appear.
        click(gym.findViewById(R.id.radioButton_female));
        waitUntil("the reserve slot button", () -> gym.findViewById(R.id.btn_book_slot).getVisibility() == View.VISIBLE);
        click(gym.findViewById(R.id.btn_booking));
        SelectProductWithPlanPackageFragment select = waitForScreen(main, SelectProductWithPlanPackageFragment.class);
        // The selection now opens for category 18, not for the gym's default category.
        assertEquals("18", select.getArguments().getString("selectedID"));
        RecyclerView products = select.getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the products", () -> products.getAdapter() != null);
        layOut(products);
        // The product card reads as plan header, product with package, and member price with the
        // rupee sign.
        assertEquals(Arrays.asList("[Individual]", "Ladies gym membership - Monthly", "Member Price: \u20B9 1200"), texts(products));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a home tile and returns the grid of the screen it opens, once filled. */
    private RecyclerView tile(MainActivity main, int tile, Class<? extends Fragment> screen) {
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), tile);
        // The grid's adapter is set after a load, so the wait must come before layOut and before
        // reading any texts.
        RecyclerView grid = waitForScreen(main, screen).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the grid", () -> grid.getAdapter() != null);
        layOut(grid);
        return grid;
    }

    private static String toolbarTitle(MainActivity main) {
        // The title is read from the activity's toolbar, which stays the same across fragments.
        return ((TextView) main.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static List<String> groups(View details) {
        ExpandableListView list = details.findViewById(R.id.rl_sports_common);
        List<String> groups = new ArrayList<>();
        // Groups are read from the adapter, not from the rows, so collapsed state and layout do
        // not matter; each group is a String.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add((String) list.getExpandableListAdapter().getGroup(i));
        }
        return groups;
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
