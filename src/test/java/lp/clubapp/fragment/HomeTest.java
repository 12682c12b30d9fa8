/*
 * Drives the home screen through MainActivity against the test server, checking three things: the
 * banner pager, the pop-up ad, and the fifteen tiles that each open their own screen. The pop-up
 * ad test edits the server's stored "popup_ad" JSON between visits to home, and reads the
 * "lastIdSaved" preference the app writes. HomeFragment.responseClass is static and outlives an
 * activity, so it is cleared before every test. reopenHome leaves home through the My Account tab
 * and comes back, which builds a new home screen.
 */
package lp.clubapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.SplashActivity;
import lp.clubapp.adapter.HomePageCategoriesImageAdapter;

public class HomeTest extends AppTestBase {

    /**
     * Expected screen class for each tile, indexed by the tile's position in rv_home_items.
     * Positions 12 and 13 both open RulesRegulationWebViewFragment and differ only in their "url"
     * argument, so the array has 15 entries for the 15 tiles.
     */
    private static final Class<?>[] TILE_SCREENS = {AboutUsFragment.class, SportsReCreationFragment.class,
            FacilitiesFragment.class, HealthFitnessFragment.class, GuestFeeFragment.class, RestaurantMenuFragment.class,
            SuggestionsFragment.class, ContactUsTabMainFragment.class, AffiliatedClubFragment.class, GalleryTabMainFragment.class,
            AnnouncementsFragment.class, AdsListFragment.class, RulesRegulationWebViewFragment.class,
            RulesRegulationWebViewFragment.class, QRCodeGeneratorFragment.class};

    @Before
    public void noBannersYet() {
        // The app keeps the banner answer for its process; each test here starts a new one.
        HomeFragment.responseClass = null;
    }

    @Test
    public void homeShowsTheBannersThePopUpAdAndFifteenTiles() {
        signedIn(1);
        // next(...) takes the splash activity and gives back the MainActivity it leads to, so this
        // test also covers the path from splash to home.
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        ViewPager banners = home.getView().findViewById(R.id.vp_home_banners);
        // The banner adapter is only set once the answer arrives, so its count can be read only
        // after this wait.
        waitUntil("the banners", () -> banners.getAdapter() != null);
        assertTrue(banners.getAdapter() instanceof HomePageCategoriesImageAdapter);
        assertEquals(2, banners.getAdapter().getCount());
        // The banner answer is read from the static HomeFragment.responseClass; the image path of
        // the second banner shows the list came from the server in order.
        assertTrue(HomeFragment.responseClass.getData().getBanners().get(1).getImage()
                .endsWith("/images/banner_tennis.png"));

        Dialog ad = popUp();
        assertTrue(ad.findViewById(R.id.iv_pop_up) != null);
        // The shown ad's id is saved as "lastIdSaved"; the default 0 would mean nothing was saved.
        assertEquals(1, app.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE).getInt("lastIdSaved", 0));

        List<String> tiles = texts(home.getView().findViewById(R.id.rv_home_items));
        assertEquals(15, ((RecyclerView) home.getView().findViewById(R.id.rv_home_items)).getAdapter().getItemCount());
        assertEquals("ABOUT US", tiles.get(0));
        assertEquals("SPORTS & RECREATION", tiles.get(1));
    }

    @Test
    public void eachTileOpensItsScreen() {
        signedIn(1);
        MainActivity main = main();
        for (int tile = 0; tile < TILE_SCREENS.length; tile++) {
            HomeFragment home = waitForScreen(main, HomeFragment.class);
            clickItem(home.getView().findViewById(R.id.rv_home_items), tile);
            // Runs the tile's fragment transaction now, so shown(main) returns the new screen
            // rather than home.
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment screen = shown(main);
            assertEquals("tile " + tile, TILE_SCREENS[tile], screen.getClass());
            assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
            // Tiles 12 and 13 share one fragment class, so only the "url" argument tells them
            // apart: base URL plus "rules_regulation.php" or "terms_of_service.php".
            if (tile == 12 || tile == 13) {
                assertEquals(server.baseUrl() + (tile == 12 ? "rules_regulation.php" : "terms_of_service.php"),
                        screen.getArguments().getString("url"));
            }
            settle();
            // Clears the whole back stack inclusively, so the next pass finds HomeFragment again
            // before tapping the next tile.
            main.getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The ad is shown once for its id: not again on returning home, again for a new id, never for id 0. */
    @Test
    public void thePopUpAdIsShownOncePerAd() {
        signedIn(1);
        MainActivity main = main();
        popUp().dismiss();
        reopenHome(main);
        // reopenHome resets ShadowDialog first, so a null here means no dialog opened on return
        // for the ad id that was already saved.
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject ad = server.store().getAsJsonObject("popup_ad");
        // The app reads this same JsonObject from the store, so setting id 2 changes the next
        // answer. Since 2 differs from the saved 1, the ad shows again and 2 is saved.
        ad.addProperty("id", 2);
        reopenHome(main);
        popUp().dismiss();
        assertEquals(2, app.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE).getInt("lastIdSaved", 0));

        ad.addProperty("id", 0);
        // The saved id is set to 5, which is not 0, so a missing dialog for id 0 comes from the
        // zero id itself and not from a match with the saved id.
        app.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE).edit().putInt("lastIdSaved", 5).apply();
        reopenHome(main);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private Dialog popUp() {
        waitUntil("the pop-up ad", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Leaves home for a tab and comes back with the home tab, which makes a new home screen with the same banners. */
    private void reopenHome(MainActivity main) {
        // Forgets earlier dialogs, so later checks of getLatestDialog only see a dialog opened by
        // this return to home.
        ShadowDialog.reset();
        android.support.design.widget.BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        tabs.setSelectedItemId(R.id.my_acc);
        waitForScreen(main, MyProfileRVHomeFragment.class);
        settle();
        tabs.setSelectedItemId(R.id.home);
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        // The new home screen shows 2 banners at once, taken from the kept static answer.
        assertEquals("the banners kept from the first answer", 2,
                ((ViewPager) home.getView().findViewById(R.id.vp_home_banners)).getAdapter().getCount());
        settle();
        settle();
        assertFalse(main.isFinishing());
    }
}
