/*
 * Registers for events through the registration form, then checks the stored entries in the
 * server's event_registrations list. One test registers from the Annual Gala Night's details as
 * member 1, another from a club-out outing as member 2. The form is built as label and input pairs
 * inside ll_register_event_form, so the helpers reach each input by index. One test covers the
 * form's own validation and the server's refusal of a second registration. The last posts raw
 * forms to the registerEvent endpoint to show which events, counts, mobiles and members the server
 * accepts.
 */
package lp.clubapp.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ClubOutDetailsFragment;
import lp.clubapp.fragment.ClubOutEventsTabsFragment;
import lp.clubapp.fragment.EventsFragment;
import lp.clubapp.fragment.RegisterEventFragment;
import lp.clubapp.fragment.UpcomingEventDetailsFragment;
import lp.clubapp.fragment.UpcomingEventFragment;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Registering for an event from its details, and for a club-out event.
 */
public class EventRegistrationTest extends AppTestBase {

    @Test
    public void registersForAnEventFromItsDetails() {
        MainActivity main = galaDetails();
        click(waitForScreen(main, UpcomingEventDetailsFragment.class).getView().findViewById(R.id.registration_btn));
        View form = waitForScreen(main, RegisterEventFragment.class).getView();
        assertEquals("Annual Gala Night", text(form, R.id.tv_register_event_title));
        // The date is compared with U+202F replaced by a plain space.
        assertEquals("Date: 31-Dec-2030 8:00 PM", text(form, R.id.tv_register_event_date).replace('\u202f', ' '));
        // Name, e-mail and mobile come prefilled from member 1's profile.
        assertEquals("Asha Rao", field(form, 0).getText().toString());
        assertEquals("asha@club.test", field(form, 1).getText().toString());
        assertEquals("9800000001", field(form, 2).getText().toString());

        ((Spinner) input(form, 4)).setSelection(2);
        field(form, 5).setText("Vegetarian meals please");
        click(form.findViewById(R.id.btn_register_event));
        waitUntil("the registration's answer", () -> "You are registered for Annual Gala Night".equals(latestToast()));
        // After success the form closes and the gala's details show again.
        formClosedBackTo(main, UpcomingEventDetailsFragment.class);

        JsonArray stored = server.store().getAsJsonArray("event_registrations");
        assertEquals(1, stored.size());
        JsonObject registration = stored.get(0).getAsJsonObject();
        assertEquals("1", registration.get("user_id").getAsString());
        // The gala's registration form id is 5.
        assertEquals("5", registration.get("event_form_id").getAsString());
        assertEquals("Asha Rao", registration.get("name").getAsString());
        assertEquals(3, registration.get("no_of_persons").getAsInt());
        assertEquals("Vegetarian meals please", registration.get("comment").getAsString());
    }

    @Test
    public void registersForAClubOutEvent() {
        signedIn(2);
        Intent intent = new Intent(app, MainActivity.class).putExtra("fromNotification", true)
                .putExtra("which_class", "club_out");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The form is prefilled from the profile, so the test waits for the loader to hide before
        // opening the outing.
        waitUntil("the member's profile", () -> main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        Fragment tabs = waitForScreen(main, ClubOutEventsTabsFragment.class);
        clickItem(upcomingOutings(tabs), 0);
        click(waitForScreen(main, ClubOutDetailsFragment.class).getView().findViewById(R.id.btn_register));
        View form = waitForScreen(main, RegisterEventFragment.class).getView();
        assertEquals("Goa Beach Trip", text(form, R.id.tv_register_event_title));
        // Member 2's e-mail is prefilled. The persons count is left at its default and stored as
        // 1.
        assertEquals("vikram@club.test", field(form, 1).getText().toString());
        click(form.findViewById(R.id.btn_register_event));
        waitUntil("the registration's answer", () -> "You are registered for Goa Beach Trip".equals(latestToast()));
        formClosedBackTo(main, ClubOutDetailsFragment.class);

        JsonObject registration = server.store().getAsJsonArray("event_registrations").get(0).getAsJsonObject();
        assertEquals("2", registration.get("user_id").getAsString());
        // Outing registrations keep the event title as well. The Goa trip's form id is 8.
        assertEquals("8", registration.get("event_form_id").getAsString());
        assertEquals("Goa Beach Trip", registration.get("event_title").getAsString());
        assertEquals("Vikram Rao", registration.get("name").getAsString());
        assertEquals(1, registration.get("no_of_persons").getAsInt());
    }

    @Test
    public void theFormChecksItsFieldsAndAMemberRegistersOnlyOnce() {
        MainActivity main = galaDetails();
        click(waitForScreen(main, UpcomingEventDetailsFragment.class).getView().findViewById(R.id.registration_btn));
        View form = waitForScreen(main, RegisterEventFragment.class).getView();

        // A name made only of spaces counts as empty.
        field(form, 0).setText("  ");
        click(form.findViewById(R.id.btn_register_event));
        assertEquals("Please enter Name", String.valueOf(field(form, 0).getError()));
        field(form, 0).setText("Asha Rao");
        field(form, 1).setText("asha@club");
        click(form.findViewById(R.id.btn_register_event));
        // The bad e-mail is refused on the device, and the store, checked after settling, holds
        // nothing.
        assertEquals("Please enter valid Email-ID", String.valueOf(field(form, 1).getError()));
        settle();
        assertEquals(0, server.store().getAsJsonArray("event_registrations").size());

        // A stored registration of member 1 on form 5 makes the next valid submit a duplicate.
        server.store().getAsJsonArray("event_registrations").add(registration("1", "5"));
        field(form, 1).setText("asha@club.test");
        click(form.findViewById(R.id.btn_register_event));
        waitUntil("the registration's answer", () -> "You have already registered for this event".equals(latestToast()));
        // The form stays, filled, for another try.
        assertTrue(waitForScreen(main, RegisterEventFragment.class).getView() == form);
        assertEquals("asha@club.test", field(form, 1).getText().toString());
        assertEquals(1, server.store().getAsJsonArray("event_registrations").size());
    }

    @Test
    public void registrationIsOpenOnlyForUpcomingEventsWithAFormAndAValidForm() throws Exception {
        // This body passes every check. Each assertion below breaks one thing, and all are refused
        // before anything is stored.
        String valid = "user_id=1&name=Asha+Rao&email=asha%40club.test&mobile=9800000001&no_of_persons=2";
        // Holi Celebration and the Jaipur walk are over; form 0 means no registration.
        assertEquals("Registration is closed for this event", register(valid + "&event_id=2"));
        assertEquals("Registration is closed for this event", register(valid + "&event_id=10"));
        // Id 0 and an unknown id give Event not found rather than closed.
        assertEquals("Event not found", register(valid + "&event_id=0"));
        assertEquals("Event not found", register(valid + "&event_id=77"));
        // Event 6 is open for registration, so each refusal here comes from the field changed: 11
        // persons, a five-digit mobile, or unknown user 9.
        assertEquals("Invalid no of persons", register(valid.replace("no_of_persons=2", "no_of_persons=11") + "&event_id=6"));
        assertEquals("Invalid mobile", register(valid.replace("9800000001", "98000") + "&event_id=6"));
        assertEquals("Member not found", register(valid.replace("user_id=1", "user_id=9") + "&event_id=6"));
        assertEquals(0, server.store().getAsJsonArray("event_registrations").size());
        assertEquals("You are registered for Diwali Mela", register(valid + "&event_id=6"));
    }

    // ------------------------------------------------------------------------------ helpers

    /** The details of the Annual Gala Night, opened from the events tab as the member does. */
    private MainActivity galaDetails() {
        signedIn(1);
        MainActivity main = main();
        // Opens the events tab, the upcoming events and the first year's row, then the second
        // card's details area.
        click(main.findViewById(R.id.latest_event));
        click(waitForScreen(main, EventsFragment.class).getView().findViewById(R.id.rl_upcoming_events));
        RecyclerView years = waitForScreen(main, UpcomingEventFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the upcoming events", () -> years.getAdapter() != null);
        clickItem(years, 0);
        RecyclerView cards = years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.horizontal_list);
        cards.scrollToPosition(1);
        clickItem(cards, 1);
        click(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relative_past_events));
        waitForScreen(main, UpcomingEventDetailsFragment.class);
        return main;
    }

    /** The registration form is gone and the event's details show again. */
    private void formClosedBackTo(MainActivity main, Class<? extends Fragment> details) {
        waitForScreen(main, details);
        // Every fragment the activity's manager holds is checked, so a hidden form left behind
        // would also fail.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof RegisterEventFragment);
        }
    }

    private RecyclerView upcomingOutings(Fragment tabs) {
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // The Upcoming tab's page tag from FragmentPagerAdapter: "android:switcher:", the pager
        // id, then position 0.
        String tag = "android:switcher:" + R.id.pager + ":0";
        waitUntil("the upcoming outings", () -> {
            // On each poll the pager is measured and laid out at 1080 by 1920 pixels, so it has a
            // size and attaches the page's view.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null;
        });
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_affiliated_clubs);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The input of the form's field at this index (each field is a label and its input). */
    private static View input(View form, int index) {
        // Children alternate label and input, so input i is child 2i+1. For example, index 4, the
        // persons spinner, is child 9.
        return ((LinearLayout) form.findViewById(R.id.ll_register_event_form)).getChildAt(2 * index + 1);
    }

    private static EditText field(View form, int index) {
        // Throws ClassCastException when the input is not an EditText, as with the spinner at
        // index 4.
        return (EditText) input(form, index);
    }

    private static JsonObject registration(String userId, String formId) {
        // Just enough for the server to treat the member as already registered on that form, as
        // the duplicate test shows.
        JsonObject registration = new JsonObject();
        registration.addProperty("id", 1);
        registration.addProperty("user_id", userId);
        registration.addProperty("event_form_id", formId);
        return registration;
    }

    /** Posts a registration as the form does; the server's message. */
    private String register(String body) throws Exception {
        // Posts to index.php with tag registerEvent as a URL-encoded form, the format the valid
        // body in the last test spells out.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUtils.BASE_URL + "index.php?tag=registerEvent").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
        }
        // The message is taken from data.message of the JSON answer, for refusals and successes
        // alike.
        return new com.google.gson.JsonParser().parse(new String(answer.toByteArray(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("message").getAsString();
    }
}
