/*
 * Drives the Contact Us form and the suggestions and complaints form through the running app as
 * member 1. Then it checks the toasts, the field errors and the records the test server keeps in
 * its contact_messages list. Each test opens its form from a home tile, fills it through fill or
 * by setting single fields, and submits. It waits for the answer before reading the store. The
 * helpers find the form page inside the Contact Us pager and read the stored messages back.
 */
package lp.clubapp.clubinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ContactUsFormFragment;
import lp.clubapp.fragment.ContactUsTabMainFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.SuggestionsFragment;

/** The contact form and the suggestions and complaints form, stored on the server. */
public class ContactFormsTest extends AppTestBase {

    @Test
    public void contactUsShowsTheClubsDetailsAndStoresTheMessage() {
        signedIn(1);
        MainActivity main = main();
        View form = contactForm(main);
        // The club's address, phone and e-mail are looked for among all texts under the form page,
        // so their order on screen does not matter.
        assertTrue(texts(form).containsAll(List.of("The Club, 1 Club Road, Mumbai 400001",
                "022 4000 1000", "info@club.test")));

        fill(form, "Asha Rao", "asha@club.test", "9800000001", "Is the pool open on Mondays?");
        click(form.findViewById(R.id.btn_submit_contact_form));
        waitUntil("the answer", () -> "Thank you for contacting us. We will get back to you soon.".equals(latestToast()));
        // A successful send leaves the form for the home screen, and only after that is the stored
        // record read.
        waitForScreen(main, HomeFragment.class);
        JsonObject stored = messages().get(0).getAsJsonObject();
        assertEquals("Contact", stored.get("type").getAsString());
        assertEquals("Is the pool open on Mondays?", stored.get("message").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
    }

    @Test
    public void contactFormChecksItsFieldsAndKeepsThemWhenTheServerRefuses() {
        signedIn(1);
        MainActivity main = main();
        View form = contactForm(main);
        EditText name = form.findViewById(R.id.editText_Name);

        // The checks run in a fixed order. An empty name stops at the name error. A corrected name
        // with a bad e-mail clears the name error and sets the e-mail one.
        fill(form, "", "asha@club.test", "9800000001", "Hello");
        click(form.findViewById(R.id.btn_submit_contact_form));
        assertEquals("Enter Name", String.valueOf(name.getError()));

        fill(form, "Asha Rao", "asha@club", "9800000001", "Hello");
        click(form.findViewById(R.id.btn_submit_contact_form));
        assertEquals("Enter valid Email", String.valueOf(((EditText) form.findViewById(R.id.editText_Email)).getError()));
        assertNull(name.getError());
        // Counting after settle means that a request started by the refused submit would already
        // show in the store.
        settle();
        assertEquals(0, messages().size());

        // A five-digit mobile passes the form's own checks but the server refuses it. The app
        // stays on the Contact Us screen with the message still typed, and nothing is stored.
        fill(form, "Asha Rao", "asha@club.test", "12345", "Hello");
        click(form.findViewById(R.id.btn_submit_contact_form));
        waitUntil("the refusal", () -> "Invalid mobile number".equals(latestToast()));
        assertTrue(shown(main) instanceof ContactUsTabMainFragment);
        assertEquals("Hello", ((EditText) form.findViewById(R.id.editText_message)).getText().toString());
        assertEquals(0, messages().size());
    }

    @Test
    public void suggestionsFormSendsAComplaintWithTheMembersDetails() {
        signedIn(1);
        MainActivity main = main();
        // Tile 6 of the home list opens the suggestions form. Unlike Contact Us, it comes filled
        // from member 1's profile. Its mobile field is editText_mobile, not the editText_phone
        // that fill writes.
        SuggestionsFragment suggestions = tapTile(main, 6, SuggestionsFragment.class);
        View form = suggestions.getView();
        assertEquals("Asha Rao", text(form, R.id.editText_Name));
        assertEquals("asha@club.test", text(form, R.id.editText_Email));
        assertEquals("9800000001", text(form, R.id.editText_mobile));

        // With Complaint chosen and the message empty, the error names the missing field as a
        // complaint and nothing is sent.
        click(form.findViewById(R.id.radio_complaint));
        click(form.findViewById(R.id.btn_submit_suggestion));
        assertEquals("Enter Complaint", String.valueOf(((EditText) form.findViewById(R.id.editText_message)).getError()));

        ((EditText) form.findViewById(R.id.editText_message)).setText("The gym AC is not working.");
        click(form.findViewById(R.id.btn_submit_suggestion));
        // The answer quotes reference number 1 for this first stored message.
        waitUntil("the answer", () -> "Your complaint has been registered. Reference no. 1.".equals(latestToast()));
        waitForScreen(main, HomeFragment.class);
        JsonObject stored = messages().get(0).getAsJsonObject();
        assertEquals("Complaint", stored.get("type").getAsString());
        assertEquals("The gym AC is not working.", stored.get("message").getAsString());
        assertEquals("Asha Rao", stored.get("name").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
    }

    /** Opens Contact Us from its home tile and returns the form page of its pager. */
    private View contactForm(MainActivity main) {
        // Tile 7 of the home list opens Contact Us. On each poll, the window's decor view is
        // measured and laid out at 1080 by 1920 pixels so the pager gets a size and creates its
        // pages. Polling stops once a ContactUsFormFragment has a view, and that view is returned.
        ContactUsTabMainFragment contact = tapTile(main, 7, ContactUsTabMainFragment.class);
        waitUntil("the contact form", () -> {
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (Fragment page : contact.getChildFragmentManager().getFragments()) {
                if (page instanceof ContactUsFormFragment && page.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment page : contact.getChildFragmentManager().getFragments()) {
            if (page instanceof ContactUsFormFragment) {
                return page.getView();
            }
        }
        // Reached only if no form page is among the child fragments after the poll has succeeded.
        throw new AssertionError("no contact form");
    }

    /**
     * Waits for the home screen and clicks the home list's item at position. It returns the
     * fragment of the given type once that fragment is shown.
     */
    private <F extends Fragment> F tapTile(MainActivity main, int position, Class<F> type) {
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        clickItem((RecyclerView) home.getView().findViewById(R.id.rv_home_items), position);
        return waitForScreen(main, type);
    }

    /**
     * Writes all four Contact Us fields, empty strings included, so each submit starts from
     * exactly the given values.
     */
    private static void fill(View form, String name, String email, String mobile, String message) {
        ((EditText) form.findViewById(R.id.editText_Name)).setText(name);
        ((EditText) form.findViewById(R.id.editText_Email)).setText(email);
        ((EditText) form.findViewById(R.id.editText_phone)).setText(mobile);
        ((EditText) form.findViewById(R.id.editText_message)).setText(message);
    }

    private static String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private JsonArray messages() {
        // Each test sends one message and reads it at index 0 of this array.
        return server.store().getAsJsonArray("contact_messages");
    }
}
