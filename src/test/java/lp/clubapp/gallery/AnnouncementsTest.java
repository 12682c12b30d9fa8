/*
 * Tests the announcement screens, reached either from home tile 10 or by opening a screen directly
 * with open(...). The list shows only published announcements, and a tapped item opens a
 * full-screen image pager at that item. The notice board is a tab screen whose pager pages are
 * looked up through its child fragment manager. The details page turns escaped and real line
 * breaks into lines and drops HTML tags. Tests change the stored "announcements" JSON before the
 * screen loads, so the app reads the edited data.
 */
package lp.clubapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.AdsListFragment;
import lp.clubapp.fragment.AnnouncementDetailsFragment;
import lp.clubapp.fragment.AnnouncementsFragment;
import lp.clubapp.fragment.FullScreenViewPagerImageForAnnouncementFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.NoticeBoardTabMainFragment;

public class AnnouncementsTest extends AppTestBase {

    @Test
    public void announcementsTileListsThePublishedOnesNewestFirstAndOpensAnImage() {
        MainActivity main = openTile(10);
        AnnouncementsFragment list = waitForScreen(main, AnnouncementsFragment.class);
        assertEquals("ANNOUNCEMENTS", toolbarTitle(main));
        RecyclerView rv = list.getView().findViewById(R.id.rv_affiliated_clubs);
        // The draft of 10 February is not published.
        assertEquals(Arrays.asList("Annual general meeting", "The AGM is held in the banquet hall on 28 February at 6 pm.",
                "Pool closed for cleaning", "The pool is closed on 12 January for its yearly cleaning."), shown(rv));

        clickItem(rv, 1);
        FullScreenViewPagerImageForAnnouncementFragment full =
                waitForScreen(main, FullScreenViewPagerImageForAnnouncementFragment.class);
        ViewPager pager = full.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at the tapped position 1, out of 2 pages, one per listed announcement.
        assertEquals(1, pager.getCurrentItem());
        click(full.getView().findViewById(R.id.btnClose));
        waitForScreen(main, AnnouncementsFragment.class);
    }

    @Test
    public void noticeBoardTabsShowTheCircularsAndThePinUps() {
        signedIn(2);
        MainActivity main = main();
        waitForScreen(main, HomeFragment.class);
        // The notice board is opened directly rather than from a tile; it waits for home first, so
        // it opens over a ready MainActivity.
        NoticeBoardTabMainFragment board = open(main, new NoticeBoardTabMainFragment());
        TabLayout tabs = board.getView().findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Rules & Regulation", "Circulars", "Pin-Ups"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));

        tabs.getTabAt(1).select();
        RecyclerView circulars = page(board, AnnouncementsFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        // titles reads only the title view of each row, leaving out the contents that shown would
        // include.
        assertEquals(Arrays.asList("Annual general meeting", "Pool closed for cleaning"), titles(circulars, R.id.tv_announcement_title));
        tabs.getTabAt(2).select();
        // Selecting the third tab moves the shared pager to index 2, so the pin-ups page
        // (AdsListFragment) is the one laid out next.
        assertEquals(2, ((ViewPager) board.getView().findViewById(R.id.pager)).getCurrentItem());
        RecyclerView pinUps = page(board, AdsListFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        assertEquals(Arrays.asList("Sen Caterers", "Rao Opticians"), titles(pinUps, R.id.tv_ad_title));
    }

    @Test
    public void aFailedLoadIsRetriedFromTheOfflinePanel() throws Exception {
        retryAfterAFailedLoad("announcements", () -> waitForScreen(openTile(10), AnnouncementsFragment.class));
    }

    @Test
    public void withNoPublishedAnnouncementTheScreenSaysSo() {
        for (JsonElement announcement : server.store().getAsJsonArray("announcements")) {
            // Unpublishing every stored announcement leaves the list with nothing to show.
            announcement.getAsJsonObject().addProperty("published", 0);
        }
        MainActivity main = openTile(10);
        AnnouncementsFragment list = waitForScreen(main, AnnouncementsFragment.class);
        TextView empty = list.getView().findViewById(R.id.empty_title);
        waitUntil("the empty message", () -> empty.getText().length() > 0);
        assertEquals("Announcements are not available", empty.getText().toString());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.rl_empty_view).getVisibility());
        // The empty view is visible and the list keeps a null adapter.
        assertNull(((RecyclerView) list.getView().findViewById(R.id.rv_affiliated_clubs)).getAdapter());
    }

    @Test
    public void detailsPageBreaksTheContentIntoLines() {
        signedIn(1);
        MainActivity main = main();
        waitForScreen(main, HomeFragment.class);
        // As NotificationsFragment opens it for a notice: escaped and real line breaks, and HTML.
        AnnouncementDetailsFragment details = new AnnouncementDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Pool closed for cleaning");
        // The first break is the literal four characters backslash r backslash n, the second a
        // real newline, and the bold tag is HTML. All three come out as plain lines in the
        // expected text.
        bundle.putString("content", "Closed on 12 January.\\r\\nReopens on 13 January.\nSee the <b>notice board</b>.");
        bundle.putString("pageTitle", "Notifications");
        details.setArguments(bundle);
        open(main, details);
        // The toolbar shows the "pageTitle" argument in upper case.
        assertEquals("NOTIFICATIONS", toolbarTitle(main));
        assertEquals(Arrays.asList("Pool closed for cleaning",
                "Closed on 12 January.\nReopens on 13 January.\nSee the notice board."), texts(details.getView()));
    }

    private MainActivity openTile(int position) {
        signedIn(1);
        MainActivity main = main();
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        clickItem(home.getView().findViewById(R.id.rv_home_items), position);
        return main;
    }

    private static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The trimmed texts of a list, once its items have arrived and are laid out. */
    private List<String> shown(RecyclerView list) {
        waitUntil("the list's items", () -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (String text : texts(list)) {
            texts.add(text.trim());
        }
        return texts;
    }

    private List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        // shown is called for its wait and layout; its return value is not used, and the titles
        // are read from the laid-out children.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** The page of this class that the tab screen's pager holds, once laid out. */
    private <F extends Fragment> F page(Fragment tabs, Class<F> type) {
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // A one-slot array lets the lambda record the fragment it found, since a lambda cannot
        // assign a local variable.
        final Object[] found = new Object[1];
        waitUntil(type.getSimpleName() + " page", () -> {
            // Measuring and laying out the pager on every poll lets it create its pages. A match
            // also needs a view, so the returned page can be searched.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
