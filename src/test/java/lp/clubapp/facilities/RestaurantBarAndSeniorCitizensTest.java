/*
 * Checks the facilities list and two of the screens it opens, where tapping a row's title expands
 * and collapses its details. The single test goes home, facilities, restaurant and bar, then back
 * to facilities and on to the senior citizens' facility, and reads texts from the rows' item
 * views.
 */
package lp.clubapp.facilities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.FacilitiesFragment;
import lp.clubapp.fragment.FacilityForSeniorCitizenFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.RestaurantBarFragment;

/**
 * The facilities list itself, the restaurant and bar it opens, and the senior citizens' facility.
 */
public class RestaurantBarAndSeniorCitizensTest extends AppTestBase {

    @Test
    public void theRestaurantAndBarAndTheSeniorCitizensFacilityExpandTheirDetails() {
        signedIn(1);
        MainActivity main = main();
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 2);
        RecyclerView facilities = waitForScreen(main, FacilitiesFragment.class).getView().findViewById(R.id.rv_common_gri);
        assertEquals("FACILITIES", toolbarTitle(main));
        // Five facilities are listed: item 0 opens the restaurant and bar, and item 4 opens the
        // senior citizens' facility.
        assertEquals(5, facilities.getAdapter().getItemCount());
        clickItem(facilities, 0);
        RecyclerView list = waitForScreen(main, RestaurantBarFragment.class).getView().findViewById(R.id.rv_citizen);
        assertEquals("RESTAURANT & BAR", toolbarTitle(main));
        clickItem(list, 1);
        // Collapsed, the restaurant row yields just two texts, its title and an icon glyph, and no
        // details.
        assertEquals(asList("Restaurant", "\uf107"), texts(list.findViewHolderForAdapterPosition(0).itemView));
        View restaurant = list.findViewHolderForAdapterPosition(0).itemView;
        // Each tap on the title toggles the details: the first tap shows them and the second hides
        // them again.
        click(restaurant.findViewById(R.id.citizen_title_txt));
        assertEquals("Restaurant", texts(restaurant).get(0));
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.citizen_details_txt).getVisibility());
        assertTrue(texts(restaurant).get(1).startsWith("Dining for members and their guests."));
        click(restaurant.findViewById(R.id.citizen_title_txt));
        assertEquals(View.GONE, restaurant.findViewById(R.id.citizen_details_txt).getVisibility());
        // Only the bar row's title is checked, so its other texts may be anything.
        assertEquals(asList("Bar"), texts(list.findViewHolderForAdapterPosition(1).itemView).subList(0, 1));

        // Back from the restaurant returns to the facilities list, which is waited for before the
        // next tap.
        main.onBackPressed();
        clickItem(waitForScreen(main, FacilitiesFragment.class).getView().findViewById(R.id.rv_common_gri), 4);
        RecyclerView seniors = waitForScreen(main, FacilityForSeniorCitizenFragment.class).getView().findViewById(R.id.rv_citizen);
        assertEquals("FACILITY FOR SENIOR CITIZEN", toolbarTitle(main));
        clickItem(seniors, 1);
        View highChairs = seniors.findViewHolderForAdapterPosition(1).itemView;
        click(highChairs.findViewById(R.id.citizen_title_txt));
        // The senior citizens' rows expand the same way, and the details keep their line break
        // between the hours and the phone number.
        assertEquals(asList("High Chairs For Infants", "Monday - Sunday 7:00 am - 8:00 pm (AST)\nToll Free +800 555 0199"),
                texts(highChairs).subList(0, 2));
    }

    private static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
