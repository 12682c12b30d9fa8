/*
 * Drives the events screens of a signed-in member through the main activity, checking what they
 * show against events held in the test server's store. Covered are upcoming events grouped by year
 * with the soonest first, their details and booking buttons, the empty list's message, past events
 * with the latest first, their photo and video gallery, full-screen photos and video playback. The
 * gallery endpoints are also called directly. Every test starts from eventsTab; upcoming or past
 * then open a list and wait for its adapter before cards reads the nested year rows or clickCard
 * taps into them.
 */
package lp.clubapp.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.fragment.EventGalleryImagesFragment;
import lp.clubapp.fragment.EventsFragment;
import lp.clubapp.fragment.FullScreenViewPagerImageEventsFragment;
import lp.clubapp.fragment.PastEventsFragment;
import lp.clubapp.fragment.PastEventsTabMainDetailsGallery;
import lp.clubapp.fragment.UpcomingEventDetailsFragment;
import lp.clubapp.fragment.UpcomingEventFragment;
import lp.clubapp.fragment.YouTubeListGalleryForEventsFragment;
import lp.clubapp.model_class.gallery_image_videos.GetEventGalleryImagesByIdNewAPI;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.retrofit.ApiUtils;

/**
 * The events tab: upcoming events and their details, past events and their photos and videos.
 */
public class EventsTest extends AppTestBase {

    @Test
    public void upcomingEventsComeSoonestFirstAndOpenTheirDetails() {
        MainActivity main = eventsTab();
        RecyclerView years = upcoming(main);
        // The flat list is each year's label followed by every card's texts. Book Tickets shows on
        // Annual Gala Night and New Year Brunch but not on Diwali Mela, which the next test ties
        // to each event's booking options.
        assertEquals(Arrays.asList("2030", "Diwali Mela", "20-10-2030", "View Gallery", "Annual Gala Night", "31-12-2030",
                "View Gallery", "Book Tickets", "2031", "New Year Brunch", "01-01-2031", "View Gallery", "Book Tickets"), cards(years));

        // Row 0 is the 2030 year and position 1 its second card, Annual Gala Night, as listed
        // above.
        clickCard(years, 0, 1);
        UpcomingEventDetailsFragment details = waitForScreen(main, UpcomingEventDetailsFragment.class);
        // The toolbar carries the event's title in upper case, while its card shows it in mixed
        // case.
        assertEquals("ANNUAL GALA NIGHT", toolbarTitle(main));
        // The details read date with a "Date: " prefix, venue and description, then the labels of
        // the three action buttons.
        assertEquals(Arrays.asList("Date: 31-12-2030", "Main Lawn", "Dinner, live band and fireworks at midnight.",
                "Register", "Sync Calendar", "Book Tickets"), shown(details.getView()));
    }

    @Test
    public void detailsOfferOnlyTheRegistrationAndBookingThatTheEventHas() {
        MainActivity main = eventsTab();
        RecyclerView years = upcoming(main);
        // Diwali Mela: a registration form, no paid booking.
        clickCard(years, 0, 0);
        View details = waitForScreen(main, UpcomingEventDetailsFragment.class).getView();
        assertEquals(View.VISIBLE, details.findViewById(R.id.registration_btn).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_book_tickets).getVisibility());

        // New Year Brunch: a paid booking, no registration form.
        click(main.findViewById(R.id.iv_back_button));
        // The list is looked up again from the fragment shown after going back, rather than
        // reusing the reference taken before opening the details.
        years = upcoming(waitForScreen(main, UpcomingEventFragment.class));
        // Row 1 is the 2031 year, whose only card at position 0 is New Year Brunch.
        clickCard(years, 1, 0);
        details = waitForScreen(main, UpcomingEventDetailsFragment.class).getView();
        assertEquals(View.GONE, details.findViewById(R.id.registration_btn).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_book_tickets).getVisibility());
    }

    @Test
    public void withNoUpcomingEventsTheListSaysSo() {
        // The empty array is stored before the screens open, so the app's request for events finds
        // none.
        server.store().add("club_events", new JsonArray());
        MainActivity main = eventsTab();
        click(waitForScreen(main, EventsFragment.class).getView().findViewById(R.id.rl_upcoming_events));
        View list = waitForScreen(main, UpcomingEventFragment.class).getView();
        TextView emptyTitle = list.findViewById(R.id.empty_title);
        // The message is filled in once the server's answer arrives, so its text is waited for
        // before the empty view's visibility is checked.
        waitUntil("the empty list's message", () -> "Upcoming events not available".equals(emptyTitle.getText().toString()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty_view).getVisibility());
    }

    @Test
    public void pastEventsComeLatestFirstAndShowTheirPhotosFullScreenAndPlayTheirVideos() throws Exception {
        MainActivity main = eventsTab();
        RecyclerView years = past(main);
        // The latest comes first both across years (2026 before 2025) and within a year (Sports
        // Day in November before Holi Celebration in March).
        assertEquals(Arrays.asList("2026", "Monsoon Quiz", "18-07-2026", "View Gallery", "2025", "Sports Day", "09-11-2025",
                "View Gallery", "Holi Celebration", "14-03-2025", "View Gallery"), cards(years));

        // Row 1, position 1 is Holi Celebration, the second card of 2025.
        clickCard(years, 1, 1);
        PastEventsTabMainDetailsGallery gallery = waitForScreen(main, PastEventsTabMainDetailsGallery.class);
        // Only the first four texts, the header of the gallery screen, are compared here; the tabs
        // and their pages follow.
        assertEquals(Arrays.asList("Holi Celebration", "Date: 14-03-2025", "Pool Side", "Colours, music and thandai by the pool."),
                shown(gallery.getView()).subList(0, 4));
        TabLayout tabs = gallery.getView().findViewById(R.id.tab_layout);
        // The tabs are added only after the gallery's answer has come, hence the wait before their
        // labels are read.
        waitUntil("the gallery's tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Photos", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());

        RecyclerView photos = page(gallery, EventGalleryImagesFragment.class).getView().findViewById(R.id.event_photos);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second of the two photos opens the full-screen pager on index 1, with both
        // photos in it.
        clickItem(photos, 1);
        FullScreenViewPagerImageEventsFragment full = waitForScreen(main, FullScreenViewPagerImageEventsFragment.class);
        ViewPager pager = full.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        click(full.getView().findViewById(R.id.btnClose));

        // Closing returns to the gallery, whose views and tabs are found and waited for again
        // before the Videos tab is selected.
        gallery = waitForScreen(main, PastEventsTabMainDetailsGallery.class);
        TabLayout tabsAgain = gallery.getView().findViewById(R.id.tab_layout);
        waitUntil("the gallery's tabs", () -> tabsAgain.getTabCount() == 2);
        tabsAgain.getTabAt(1).select();
        // The Videos page reuses the event_photos id for its list, which here holds Holi's single
        // video.
        RecyclerView videos = page(gallery, YouTubeListGalleryForEventsFragment.class).getView().findViewById(R.id.event_photos);
        assertEquals(1, videos.getAdapter().getItemCount());
        clickItem(videos, 0);
        VideoDetailActivity video = next(main, VideoDetailActivity.class);
        // The activity's private youTubePlayer field is read through reflection; its recorded id,
        // HoliAtClub25, is the v parameter of the link that the gallery endpoint returns for this
        // event.
        Field player = VideoDetailActivity.class.getDeclaredField("youTubePlayer");
        player.setAccessible(true);
        assertEquals("HoliAtClub25", ((YouTubePlayerSupportFragment.RecordingPlayer) player.get(video)).getVideoId());
    }

    @Test
    public void aPastEventWithoutPhotosShowsItsOwnImage() {
        MainActivity main = eventsTab();
        // Row 0, position 0 is Monsoon Quiz, the only 2026 event.
        clickCard(past(main), 0, 0);
        View gallery = waitForScreen(main, PastEventsTabMainDetailsGallery.class).getView();
        // The photo list turning hidden marks the gallery's answer as received; an event with no
        // media then shows its own image and gets no tabs.
        waitUntil("the gallery's answer", () -> gallery.findViewById(R.id.event_photos).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.event_image).getVisibility());
        assertEquals(0, ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(Arrays.asList("Monsoon Quiz", "Date: 18-07-2026", "Library", "Teams of four, six rounds."), shown(gallery));
    }

    @Test
    public void galleriesAreThoseOfTheEventAskedForAndUnknownEventsAreRefused() throws Exception {
        // This endpoint splits images and videos into two lists: event id 3 has one image and no
        // videos. Only the end of the image URL is compared, so its host is not fixed here.
        GetEventGalleryImagesByIdNewAPI split = ApiUtils.getRetrofitService().getEventGalleryImagesByIdNew("3").execute().body();
        assertEquals(1, (int) split.getSuccess());
        assertEquals(1, split.getData().getGalleryImages().size());
        assertTrue(split.getData().getGalleryImages().get(0).getImage().endsWith("/images/sports_day_race.png"));
        assertEquals(0, split.getData().getGalleryVideos().size());

        // The other endpoint gives one mixed list tagged by file type; event 1's second item is
        // the video whose link the playback test above relies on.
        Gallery all = ApiUtils.getRetrofitService().getEventGalleryImagesById("1").execute().body();
        assertEquals(Arrays.asList("image", "video", "image"), Arrays.asList(all.getData().getGalleryImages().get(0).getFileType(),
                all.getData().getGalleryImages().get(1).getFileType(), all.getData().getGalleryImages().get(2).getFileType()));
        assertEquals("https://www.youtube.com/watch?v=HoliAtClub25", all.getData().getGalleryImages().get(1).getVideo());

        // An unknown id still answers with a body, success 0 and a message; Retrofit's body()
        // would be null for an HTTP error status.
        Gallery unknown = ApiUtils.getRetrofitService().getEventGalleryImagesById("99").execute().body();
        assertEquals(0, (int) unknown.getSuccess());
        assertEquals("Event not found", unknown.getData().getMessage());
    }

    // ------------------------------------------------------------------------------ helpers

    private MainActivity eventsTab() {
        // Signs in as member 1 before the main activity starts.
        signedIn(1);
        MainActivity main = main();
        // The latest_event view of the main activity is the way into the events screen.
        click(main.findViewById(R.id.latest_event));
        waitForScreen(main, EventsFragment.class);
        return main;
    }

    private RecyclerView upcoming(MainActivity main) {
        click(waitForScreen(main, EventsFragment.class).getView().findViewById(R.id.rl_upcoming_events));
        return upcoming(waitForScreen(main, UpcomingEventFragment.class));
    }

    /**
     * Serves both the first entry and the return from the details screen; the adapter is set only
     * once events have loaded, so the list is read only after this wait.
     */
    private RecyclerView upcoming(UpcomingEventFragment list) {
        RecyclerView years = list.getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the upcoming events", () -> years.getAdapter() != null);
        return years;
    }

    private RecyclerView past(MainActivity main) {
        click(waitForScreen(main, EventsFragment.class).getView().findViewById(R.id.rl_past_events));
        RecyclerView years = waitForScreen(main, PastEventsFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the past events", () -> years.getAdapter() != null);
        return years;
    }

    /** What the member sees of each year and its cards, each card scrolled into view in turn. */
    private List<String> cards(RecyclerView years) {
        List<String> seen = new ArrayList<>();
        for (int row = 0; row < years.getAdapter().getItemCount(); row++) {
            // A row is brought into view before findViewHolderForAdapterPosition, which returns a
            // holder only for laid-out rows.
            clickItem(years, row);
            View year = years.findViewHolderForAdapterPosition(row).itemView;
            seen.add(((TextView) year.findViewById(R.id.event_year)).getText().toString());
            RecyclerView cards = year.findViewById(R.id.horizontal_list);
            for (int position = 0; position < cards.getAdapter().getItemCount(); position++) {
                // Each card of the nested horizontal list is scrolled to before its holder is
                // read, and its texts are appended after the year's label, giving the
                // year-then-cards order the tests compare.
                cards.scrollToPosition(position);
                clickItem(cards, position);
                seen.addAll(texts(cards.findViewHolderForAdapterPosition(position).itemView));
            }
        }
        return seen;
    }

    /** Taps the card of an event: the one at this position of the year at this row. */
    private void clickCard(RecyclerView years, int row, int position) {
        clickItem(years, row);
        RecyclerView cards = years.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.horizontal_list);
        clickItem(cards, position);
        // The tap goes to the card's relative_past_events layout, the view that opens an event on
        // upcoming and past cards alike.
        click(cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relative_past_events));
    }

    /** The texts under the view, without the line breaks that paragraphs of HTML end with. */
    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(view)) {
            // trim drops surrounding whitespace, so "Main Lawn\n\n" becomes "Main Lawn".
            shown.add(text.trim());
        }
        return shown;
    }

    private static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The page of this class that the screen's pager holds, once laid out. */
    private <F extends Fragment> F page(Fragment tabs, Class<F> type) {
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        waitUntil(type.getSimpleName() + " page", () -> {
            // A ViewPager creates its pages only when measured and laid out, so each poll lays it
            // out at 1080 by 1920 and then looks for a child fragment of the type with a view.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // Returns the first child fragment of the type; the error is thrown only if none remains
        // after the wait.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError();
    }
}
