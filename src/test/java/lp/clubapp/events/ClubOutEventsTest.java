/*
 * Checks the club-out events screens, reached by starting MainActivity with a club_out
 * notification intent. It covers the Upcoming and Past tabs, each list's rows, the details page
 * with or without its Register button, and the server's events endpoint by type. The UI tests find
 * each tab's list through the pager's fragment tags and force layout by measuring at a fixed size.
 * They gather each row's texts by scrolling that row into view. The last test calls the Retrofit
 * service directly.
 */
package lp.clubapp.events;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ClubOutDetailsFragment;
import lp.clubapp.fragment.ClubOutEventsTabsFragment;
import lp.clubapp.model_class.events_model_class.EventResponse;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Club-out events: the member opens them from their notification; upcoming and past tabs and an
 * event's details.
 */
public class ClubOutEventsTest extends AppTestBase {

    @Test
    public void upcomingOutingsComeSoonestFirstPastOnesLatestFirstAndOpenTheirDetails() {
        MainActivity main = clubOutFromNotification();
        ClubOutEventsTabsFragment tabs = waitForScreen(main, ClubOutEventsTabsFragment.class);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        // Tab titles are read only after both tabs exist.
        waitUntil("the tabs", () -> tabLayout.getTabCount() == 2);
        assertEquals("Upcoming", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Past", tabLayout.getTabAt(1).getText().toString());

        // Each row gives title, date and summary. The server lists the trek before the Goa trip,
        // as the last test shows, so the soonest-first order seen here comes from the app.
        assertEquals(Arrays.asList("Goa Beach Trip", "10-Feb-2030 7:00 AM", "Three days by the sea.",
                "Himalayan Trek", "01-May-2031 6:00 AM", "A week in the hills."), rows(page(tabs, 0)));
        assertEquals(Arrays.asList("Wine Tasting Evening", "05-Jun-2026 7:00 PM", "Six wines from Nashik.",
                "Jaipur Heritage Walk", "20-Jan-2025 9:00 AM", "Forts and old bazaars."), rows(page(tabs, 1)));

        clickItem(page(tabs, 0), 0);
        ClubOutDetailsFragment details = waitForScreen(main, ClubOutDetailsFragment.class);
        // The toolbar shows the outing's title in capitals.
        assertEquals("GOA BEACH TRIP", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // Details texts in screen order: the summary with its longer text after a blank line, the
        // Register button, the title, then the date.
        assertEquals(Arrays.asList("Three days by the sea.\n\nThe bus leaves the club at 7 am.", "Register",
                "Goa Beach Trip", "10-Feb-2030 7:00 AM"), shown(details.getView()));
    }

    @Test
    public void pastOutingsAndThoseWithoutAFormOfferNoRegistration() {
        // The Himalayan trek (upcoming) takes no registration.
        server.store().getAsJsonArray("club_out_events").get(1).getAsJsonObject().addProperty("event_form_id", "0");
        MainActivity main = clubOutFromNotification();
        // Each pair is a tab, then a row: the trek on Upcoming, and both Past outings. After each
        // check, the back button returns to the tabs for the next pair.
        for (int[] outing : new int[][]{{0, 1}, {1, 0}, {1, 1}}) {
            clickItem(page(waitForScreen(main, ClubOutEventsTabsFragment.class), outing[0]), outing[1]);
            View details = waitForScreen(main, ClubOutDetailsFragment.class).getView();
            // INVISIBLE rather than GONE is asserted, so the button still takes its place in the
            // layout.
            assertEquals(View.INVISIBLE, details.findViewById(R.id.btn_register).getVisibility());
            click(main.findViewById(R.id.iv_back_button));
        }
    }

    @Test
    public void outingsAreGivenByTypeAndAnUnknownTypeIsRefused() throws Exception {
        // Run synchronously with execute. The server's upcoming order, trek first, differs from
        // the order the app shows.
        EventResponse upcoming = ApiUtils.getRetrofitService().getRecentEventArticles("upcoming").execute().body();
        assertEquals(Arrays.asList("Himalayan Trek", "Goa Beach Trip"), titles(upcoming));
        EventResponse past = ApiUtils.getRetrofitService().getRecentEventArticles("past").execute().body();
        assertEquals(Arrays.asList("Wine Tasting Evening", "Jaipur Heritage Walk"), titles(past));

        // An unknown type still gets a body, with success 0 and the message under data.
        EventResponse unknown = ApiUtils.getRetrofitService().getRecentEventArticles("weekly").execute().body();
        assertEquals(0, (int) unknown.getSuccess());
        assertEquals("Invalid type", unknown.getData().getMessage());
    }

    // ------------------------------------------------------------------------------ helpers

    /** The main screen as a tap on a club-out notification opens it. */
    private MainActivity clubOutFromNotification() {
        // Member 1 is signed in. The extras fromNotification and which_class make MainActivity
        // open the club-out screen, and setup takes the activity through its start-up lifecycle.
        signedIn(1);
        Intent intent = new Intent(app, MainActivity.class).putExtra("fromNotification", true)
                .putExtra("which_class", "club_out");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The list of the pager's page at this position, once laid out. */
    private RecyclerView page(Fragment tabs, int position) {
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // FragmentPagerAdapter tags each page "android:switcher:", then the pager id, then the
        // position, so page 1's tag ends in ":1".
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        waitUntil("page " + position, () -> {
            // On each poll the pager is measured and laid out at 1080 by 1920 pixels, so it has a
            // size and attaches the page's view.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null;
        });
        // Every page keeps its list under rv_affiliated_clubs.
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_affiliated_clubs);
    }

    /** The texts of each row of the list, row by row. */
    private List<String> rows(RecyclerView list) {
        List<String> seen = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // A RecyclerView binds only rows inside its bounds, so each row is scrolled to and
            // waited for before its view holder is read.
            list.scrollToPosition(position);
            waitUntilBound(list, position);
            seen.addAll(shown(list.findViewHolderForAdapterPosition(position).itemView));
        }
        return seen;
    }

    private void waitUntilBound(RecyclerView list, int position) {
        waitUntil("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
    }

    /** The texts under the view, trimmed, with the time's narrow space as a plain one. */
    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(view)) {
            shown.add(text.replace('\u202f', ' ').trim());
        }
        return shown;
    }

    private static List<String> titles(EventResponse answer) {
        List<String> titles = new ArrayList<>();
        // Titles are collected in the order the server's data lists them.
        for (lp.clubapp.model_class.events_model_class.Event event : answer.getData().getEvents()) {
            titles.add(event.getTitle());
        }
        return titles;
    }
}
