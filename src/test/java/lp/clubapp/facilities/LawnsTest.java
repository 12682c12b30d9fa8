/*
 * Drives the club app as a signed-in member from the home screen to the lawns, checks each screen
 * it opens, then checks what the test server stored for a lawn booking. The one test goes home,
 * facilities, lawns, then the details dialog and the gallery. It uses back to return to the lawns
 * before opening the terms, the vendors and finally the booking form. back also waits for the
 * lawns list to reload before the next button is pressed, and rows lays the list out so that each
 * row's view can be read.
 */
package lp.clubapp.facilities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.BookingFragment;
import lp.clubapp.fragment.FacilitiesFragment;
import lp.clubapp.fragment.GalleryForFacilitiesFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.LawnsFragment;
import lp.clubapp.fragment.TermsConditionsInnerItemsFragment;
import lp.clubapp.fragment.VendorsListHomeFragment;

/**
 * The lawns, from the home screen's FACILITIES tile: their details and gallery, the terms, the
 * vendors, and booking a lawn.
 */
public class LawnsTest extends AppTestBase {

    @Test
    public void theLawnsShowTheirDetailsGalleryTermsAndVendorsAndABookingIsStored() {
        // Signing in comes before main(), which opens the activity that the rest of the test
        // drives.
        signedIn(2);
        MainActivity main = main();
        // Home tile 2 opens the facilities list, and that list's item 2 opens the lawns.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 2);
        clickItem(waitForScreen(main, FacilitiesFragment.class).getView().findViewById(R.id.rv_common_gri), 2);
        LawnsFragment lawns = waitForScreen(main, LawnsFragment.class);
        assertEquals("LAWNS", toolbarTitle(main));
        RecyclerView list = lawns.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the lawns", () -> list.getAdapter() != null);
        // rows joins the texts of every row in order, so each lawn row here gives only its name.
        assertEquals(asList("Main Lawn", "Poolside Lawn"), rows(list));

        clickItem(list, 0);
        // Tapping a lawn opens a dialog rather than a screen, so the dialog is taken as the latest
        // one and read from its whole view tree.
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(asList("Main Lawn", "800 guests", "Rs 50,000 per day", "Rs 75,000 per day", "Rs 15,000",
                "Beside the club house, with power points and a green room.", "View Gallery"),
                texts(details.findViewById(R.id.tv_hall_title).getRootView()));
        click(details.findViewById(R.id.tv_hall_view_gallery));
        RecyclerView photos = waitForScreen(main, GalleryForFacilitiesFragment.class).getView().findViewById(R.id.event_photos);
        waitUntil("the lawn's photos and videos", () -> photos.getAdapter() != null);
        // The main lawn has two media items, photos and videos counted together.
        assertEquals(2, photos.getAdapter().getItemCount());

        lawns = back(main);
        click(lawns.getView().findViewById(R.id.btn_terms_conditions));
        TermsConditionsInnerItemsFragment terms = waitForScreen(main, TermsConditionsInnerItemsFragment.class);
        assertTrue(texts(terms.getView()).get(0).startsWith("Lawn terms: decorations must be removed"));

        lawns = back(main);
        click(lawns.getView().findViewById(R.id.btn_vendors));
        RecyclerView categories = waitForScreen(main, VendorsListHomeFragment.class).getView().findViewById(R.id.rv_vendors);
        waitUntil("the vendors", () -> categories.getAdapter() != null);
        assertEquals(asList("Caterers", "Decorators"), rows(categories));

        lawns = back(main);
        click(lawns.getView().findViewById(R.id.btn_booking));
        View form = waitForScreen(main, BookingFragment.class).getView();
        assertEquals("BOOK A LAWNS", toolbarTitle(main));
        assertEquals("Select Lawn", ((TextView) form.findViewById(R.id.txt_spinner_booking_hall)).getText().toString());
        // Forty days ahead keeps the booking date in the future on whatever day the test runs.
        LocalDate day = LocalDate.now().plusDays(40);
        ((EditText) form.findViewById(R.id.et_booking_us_name)).setText("Vikram Rao");
        ((EditText) form.findViewById(R.id.et_booking_us_email)).setText("vikram@club.test");
        ((EditText) form.findViewById(R.id.et_booking_us_phone)).setText("9800000002");
        click(form.findViewById(R.id.et_booking_us_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month value is lowered by one; for example,
        // month 3 is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((Spinner) form.findViewById(R.id.spinner_booking_us_member_type)).setSelection(1);
        click(form.findViewById(R.id.btn_book_now));
        // The answer comes as a toast that names the lawn, and the app then returns to the lawns
        // screen.
        waitUntil("the booking's answer", () -> String.valueOf(latestToast()).startsWith("Thank you, your booking request for Main Lawn"));
        waitForScreen(main, LawnsFragment.class);

        // The first facility booking in the store is this one; the message field was never filled,
        // so it is stored as an empty string.
        JsonObject booking = server.store().getAsJsonArray("facility_bookings").get(0).getAsJsonObject();
        assertEquals("lawn", booking.get("facility").getAsString());
        assertEquals("Main Lawn", booking.get("hall").getAsString());
        assertEquals(day.toString(), booking.get("date").getAsString());
        assertEquals("Non Member", booking.get("member_type").getAsString());
        assertEquals("", booking.get("message").getAsString());
    }

    // ------------------------------------------------------------------------------ helpers

    private LawnsFragment back(MainActivity main) {
        click(main.findViewById(R.id.iv_back_button));
        LawnsFragment lawns = waitForScreen(main, LawnsFragment.class);
        // The lawns are loaded anew; the terms button works once they have come.
        RecyclerView list = lawns.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the lawns", () -> list.getAdapter() != null);
        return lawns;
    }

    /** The texts of each row of the list, laid out in turn. */
    private List<String> rows(RecyclerView list) {
        List<String> seen = new ArrayList<>();
        // Each pass measures and lays out the list at a fixed 1080 by 1920 inside the wait, so
        // that a view holder gets bound for that position, and the row is read only once its
        // holder exists.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            final int position = row;
            waitUntil("row " + row, () -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(position) != null;
            });
            seen.addAll(texts(list.findViewHolderForAdapterPosition(row).itemView));
        }
        return seen;
    }

    private static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
