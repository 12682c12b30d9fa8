/*
 * Tests the advertisements screen reached from home tile 11. It checks that only current,
 * published ads are listed and that a tapped ad opens a full-screen pager. Two tests edit the
 * "expiry_date" and "published" fields of the stored "ads" JSON before the screen loads, and check
 * which ads the app then lists. Loading failures go through the shared retryAfterAFailedLoad
 * helper. shown lays out the list and trims its texts.
 */
package lp.clubapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.AdsListFragment;
import lp.clubapp.fragment.FullScreenViewPagerImageForAdsFragment;
import lp.clubapp.fragment.HomeFragment;

public class AdsTest extends AppTestBase {

    @Test
    public void adsTileListsTheCurrentAdsNewestFirstAndOpensOneFullScreen() {
        MainActivity main = openAds();
        AdsListFragment list = waitForScreen(main, AdsListFragment.class);
        assertEquals("ADVERTISEMENTS", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView rv = list.getView().findViewById(R.id.rv_affiliated_clubs);
        // The Diwali sale expired in 2025.
        assertEquals(Arrays.asList("Sen Caterers", "Party catering at the club's lawns.",
                "Rao Opticians", "10% off frames for club members."), shown(rv));

        clickItem(rv, 0);
        FullScreenViewPagerImageForAdsFragment full = waitForScreen(main, FullScreenViewPagerImageForAdsFragment.class);
        ViewPager pager = full.getView().findViewById(R.id.pager);
        // The full-screen pager holds one page per listed ad and opens at the tapped position, 0
        // here.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        click(full.getView().findViewById(R.id.btnClose));
        waitForScreen(main, AdsListFragment.class);
    }

    @Test
    public void aFailedLoadIsRetriedFromTheOfflinePanel() throws Exception {
        retryAfterAFailedLoad("ads", () -> waitForScreen(openAds(), AdsListFragment.class));
    }

    @Test
    public void anAdIsShownUntilItsExpiryDayAndUnpublishedOnesAreNot() {
        // Ad 1 expired yesterday and is hidden. Ad 2 expires today and is still shown. Ad 3 runs
        // to 2099 but is unpublished. So only one ad, two strings, remains.
        ad("1").addProperty("expiry_date", LocalDate.now().minusDays(1).toString());
        ad("2").addProperty("expiry_date", LocalDate.now().toString());
        ad("3").addProperty("expiry_date", "2099-12-31");
        ad("3").addProperty("published", 0);
        MainActivity main = openAds();
        RecyclerView rv = waitForScreen(main, AdsListFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        assertEquals(Arrays.asList("Sen Caterers", "Party catering at the club's lawns."), shown(rv));
    }

    @Test
    public void withNoCurrentAdTheScreenSaysSo() {
        ad("1").addProperty("expiry_date", "2025-12-31");
        ad("2").addProperty("expiry_date", "2025-12-31");
        MainActivity main = openAds();
        AdsListFragment list = waitForScreen(main, AdsListFragment.class);
        TextView empty = list.getView().findViewById(R.id.empty_title);
        waitUntil("the empty message", () -> empty.getText().length() > 0);
        assertEquals("Ads are not available", empty.getText().toString());
        // With no current ad, the list keeps a null adapter and the empty title shows instead.
        assertNull(((RecyclerView) list.getView().findViewById(R.id.rv_affiliated_clubs)).getAdapter());
    }

    private JsonObject ad(String id) {
        for (com.google.gson.JsonElement ad : server.store().getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("id").getAsString().equals(id)) {
                return ad.getAsJsonObject();
            }
        }
        // A fixture without the requested id fails the test here, rather than later through a
        // null.
        throw new AssertionError("no ad " + id);
    }

    private MainActivity openAds() {
        signedIn(1);
        MainActivity main = main();
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        // Position 11 of the home tiles opens AdsListFragment.
        clickItem(home.getView().findViewById(R.id.rv_home_items), 11);
        return main;
    }

    /** The trimmed texts of a list, once its items have arrived and are laid out. */
    private List<String> shown(RecyclerView list) {
        waitUntil("the list's items", () -> list.getAdapter() != null);
        // The list is measured and laid out at a fixed 1080x1920 so its item views exist before
        // texts() reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (String text : texts(list)) {
            texts.add(text.trim());
        }
        return texts;
    }
}
