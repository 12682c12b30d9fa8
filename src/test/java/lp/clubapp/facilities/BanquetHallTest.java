/*
 * Walks the banquet hall screens, reached through home item 2 and facilities row 1, checking the
 * hall list, the details dialog and gallery, the terms, vendor categories with their contacts, and
 * booking a hall through the form. Tests seed or read the test server's store under
 * facility_bookings and vendors, and also call the booking and gallery endpoints straight through
 * RetroFitService to see their refusals. facilities and open reach the hall screen. back returns
 * to a screen and waits for the hall list to reload. fill types into the form and picks a date
 * through the date picker. rows lays a list out and gathers each row's texts.
 */
package lp.clubapp.facilities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.BanquetHallFragment;
import lp.clubapp.fragment.BookingFragment;
import lp.clubapp.fragment.FacilitiesFragment;
import lp.clubapp.fragment.GalleryForFacilitiesFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.TermsConditionsInnerItemsFragment;
import lp.clubapp.fragment.VendorsListDetailsFragment;
import lp.clubapp.fragment.VendorsListHomeFragment;
import lp.clubapp.model_class.ChangePasswordModelClass;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

/**
 * The banquet hall, from the home screen's FACILITIES tile: its halls, their details and gallery,
 * the terms, the vendors, and booking a hall.
 */
public class BanquetHallTest extends AppTestBase {

    @Test
    public void theHallsShowTheirDetailsGalleryTermsAndVendors() {
        MainActivity main = facilities();
        BanquetHallFragment halls = open(main, 1, BanquetHallFragment.class);
        assertEquals("BANQUET HALL", toolbarTitle(main));
        RecyclerView list = halls.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the halls", () -> list.getAdapter() != null);
        // Each hall row contributes just one text, its name.
        assertEquals(asList("Grand Banquet Hall", "Terrace Hall"), rows(list));

        // A tapped hall opens a dialog rather than a screen, so it is taken as the latest dialog.
        clickItem(list, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        // Texts gathered from the dialog's root view come in layout order: name, guests, three
        // amounts, the description and the gallery link.
        assertEquals(asList("Grand Banquet Hall", "300 guests", "Rs 40,000 per day", "Rs 60,000 per day", "Rs 10,000",
                "Air-conditioned, with a stage, sound system and a dining area for 200.", "View Gallery"),
                texts(details.findViewById(R.id.tv_hall_title).getRootView()));
        click(details.findViewById(R.id.tv_hall_view_gallery));
        // Opening the gallery dismisses the dialog before the gallery screen shows.
        assertFalse(details.isShowing());
        RecyclerView photos = waitForScreen(main, GalleryForFacilitiesFragment.class).getView().findViewById(R.id.event_photos);
        waitUntil("the hall's photos", () -> photos.getAdapter() != null);
        assertEquals(2, photos.getAdapter().getItemCount());

        // Each further screen is opened from the hall screen that back has reloaded, so the
        // buttons clicked belong to the current view.
        halls = back(main, BanquetHallFragment.class);
        click(halls.getView().findViewById(R.id.btn_terms_conditions));
        TermsConditionsInnerItemsFragment terms = waitForScreen(main, TermsConditionsInnerItemsFragment.class);
        assertEquals("TERMS & CONDITIONS", toolbarTitle(main));
        // Only the start of the terms text is compared.
        assertTrue(texts(terms.getView()).get(0).startsWith("Banquet hall terms: bookings are confirmed on payment"));

        halls = back(main, BanquetHallFragment.class);
        click(halls.getView().findViewById(R.id.btn_vendors));
        RecyclerView categories = waitForScreen(main, VendorsListHomeFragment.class).getView().findViewById(R.id.rv_vendors);
        waitUntil("the vendors", () -> categories.getAdapter() != null);
        assertEquals(asList("Caterers", "Decorators"), rows(categories));
        clickItem(categories, 0);
        RecyclerView caterers = waitForScreen(main, VendorsListDetailsFragment.class).getView().findViewById(R.id.rv_vendors);
        // A vendor's several numbers share one text joined by a newline, so Sen Caterers gives
        // three texts: name, both numbers and email.
        assertEquals(asList("Sen Caterers", "9810000001\n9810000002", "orders@sencaterers.test",
                "Annapurna Kitchens", "9810000003", "annapurna@kitchens.test"), rows(caterers));

        // The vendor categories screen has no hall list, so back's wait passes at once, and its
        // own list is waited for here.
        RecyclerView again = back(main, VendorsListHomeFragment.class).getView().findViewById(R.id.rv_vendors);
        waitUntil("the vendors", () -> again.getAdapter() != null);
        clickItem(again, 1);
        RecyclerView decorators = waitForScreen(main, VendorsListDetailsFragment.class).getView().findViewById(R.id.rv_vendors);
        // Bloom Decorators has no email: the row shows its name and numbers only.
        assertEquals(asList("Bloom Decorators", "9810000004\n9810000005"), rows(decorators));
    }

    @Test
    public void aHallIsBookedOnTheServer() {
        MainActivity main = facilities();
        BanquetHallFragment halls = open(main, 1, BanquetHallFragment.class);
        waitUntil("the halls", () -> ((RecyclerView) halls.getView().findViewById(R.id.listView_banquet_hall)).getAdapter() != null);
        click(halls.getView().findViewById(R.id.btn_booking));
        View form = waitForScreen(main, BookingFragment.class).getView();
        assertEquals("BOOK A BANQUET HALL", toolbarTitle(main));
        assertEquals("Select Banquet Hall", ((TextView) form.findViewById(R.id.txt_spinner_booking_hall)).getText().toString());

        // Twenty days ahead keeps the date in the future whatever day the test runs, since the
        // server refuses days before today.
        LocalDate day = LocalDate.now().plusDays(20);
        fill(form, "Asha Rao", "asha@club.test", "9800000001", day, "Wedding reception");
        ((Spinner) form.findViewById(R.id.spinner_booking_us_hall)).setSelection(1);
        click(form.findViewById(R.id.btn_book_now));
        // The app shows dd-MM-yyyy while the store keeps ISO dates; 2030-03-05 would show as
        // 05-03-2030.
        String shown = String.format("%02d-%02d-%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
        waitUntil("the booking's answer", () -> ("Thank you, your booking request for Terrace Hall on " + shown
                + " has been received").equals(latestToast()));
        // After confirming, the app returns to the hall screen.
        waitForScreen(main, BanquetHallFragment.class);

        JsonArray stored = server.store().getAsJsonArray("facility_bookings");
        assertEquals(1, stored.size());
        JsonObject booking = stored.get(0).getAsJsonObject();
        assertEquals("banquet_hall", booking.get("facility").getAsString());
        assertEquals("Terrace Hall", booking.get("hall").getAsString());
        assertEquals(day.toString(), booking.get("date").getAsString());
        assertEquals("Asha Rao", booking.get("name").getAsString());
        assertEquals("9800000001", booking.get("phone").getAsString());
        // fill sets no member type, so "Member" comes from the app's own request.
        assertEquals("Member", booking.get("member_type").getAsString());
        assertEquals("Wedding reception", booking.get("message").getAsString());
    }

    @Test
    public void theFormChecksItsFieldsAndATakenDayIsRefused() {
        MainActivity main = facilities();
        BanquetHallFragment halls = open(main, 1, BanquetHallFragment.class);
        waitUntil("the halls", () -> ((RecyclerView) halls.getView().findViewById(R.id.listView_banquet_hall)).getAdapter() != null);
        click(halls.getView().findViewById(R.id.btn_booking));
        View form = waitForScreen(main, BookingFragment.class).getView();
        LocalDate day = LocalDate.now().plusDays(3);

        // Each submit fixes one field so the next check fires: an empty name, then an email with
        // no dot after the @, then a five-digit phone, then no date.
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter your name", error(form, R.id.et_booking_us_name));
        fill(form, "Vikram Rao", "vikram@club", "", null, "");
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter Email-ID", error(form, R.id.et_booking_us_email));
        fill(form, "Vikram Rao", "vikram@club.test", "98000", null, "");
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter Phone No", error(form, R.id.et_booking_us_phone));
        fill(form, "Vikram Rao", "vikram@club.test", "9800000002", null, "");
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter Date", error(form, R.id.et_booking_us_date));
        // None of these submits reached the server, since no bookings list was created.
        assertFalse(server.store().has("facility_bookings"));

        // The Grand Banquet Hall is already booked for that day.
        server.store().add("facility_bookings", new JsonArray());
        // A record with just hall and date is enough for the server to treat that day as taken.
        JsonObject taken = new JsonObject();
        taken.addProperty("hall", "Grand Banquet Hall");
        taken.addProperty("date", day.toString());
        server.store().getAsJsonArray("facility_bookings").add(taken);
        // The spinner is left as it is, and the refusal names Grand Banquet Hall, so that is the
        // hall the app sends.
        fill(form, "Vikram Rao", "vikram@club.test", "9800000002", day, "");
        click(form.findViewById(R.id.btn_book_now));
        String shown = String.format("%02d-%02d-%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
        waitUntil("the refusal", () -> ("Grand Banquet Hall is already booked on " + shown).equals(latestToast()));
        // The form stays open and the store still holds only the seeded record.
        assertTrue(shown(main) instanceof BookingFragment);
        assertEquals(1, server.store().getAsJsonArray("facility_bookings").size());
    }

    @Test
    public void theServerRefusesWrongBookingsAndGalleriesAndLeavesOutEmptyVendorLists() throws Exception {
        RetroFitService service = ApiUtils.getRetrofitService();
        String day = LocalDate.now().plusDays(5).toString();
        // Each call is refused and stores nothing: a hall or lawn name the server does not know, a
        // member type it does not accept, a day before today, or a date not in ISO form.
        assertEquals("Unknown hall or lawn", refusal(service.banquetHallBooking("Asha Rao", "asha@club.test",
                "9800000001", "Member", "Rooftop", day, "null")));
        assertEquals("Invalid member type", refusal(service.banquetHallBooking("Asha Rao", "asha@club.test",
                "9800000001", "Guest", "Terrace Hall", day, "null")));
        assertEquals("Please choose a date from today on", refusal(service.banquetHallBooking("Asha Rao", "asha@club.test",
                "9800000001", "Member", "Terrace Hall", LocalDate.now().minusDays(1).toString(), "null")));
        assertEquals("Invalid date", refusal(service.banquetHallBooking("Asha Rao", "asha@club.test",
                "9800000001", "Member", "Terrace Hall", "31/12/2030", "null")));
        assertFalse(server.store().has("facility_bookings"));
        // "null" is the app's empty message.
        ChangePasswordModelClass booked = service.banquetHallBooking("Asha Rao", "asha@club.test", "9800000001",
                "Non Member", "Main Lawn", day, "null").execute().body();
        // A non-member booking of the Main Lawn is accepted; it is stored under the facility
        // "lawn", with the "null" message saved as an empty string.
        assertEquals(1, (int) booked.getSuccess());
        JsonObject booking = server.store().getAsJsonArray("facility_bookings").get(0).getAsJsonObject();
        assertEquals("lawn", booking.get("facility").getAsString());
        assertEquals("", booking.get("message").getAsString());

        // Id 25 and the unknown id 99 both answer success 0 with the same message.
        Gallery unpublished = service.getGalleryImagesByCatId("25").execute().body();
        assertEquals(0, (int) unpublished.getSuccess());
        assertEquals("Gallery not found", unpublished.getData().getMessage());
        assertEquals("Gallery not found", service.getGalleryImagesByCatId("99").execute().body().getData().getMessage());

        // The Terrace Hall has no gallery: its details say so instead of opening one.
        MainActivity main = facilities();
        BanquetHallFragment halls = open(main, 1, BanquetHallFragment.class);
        RecyclerView list = halls.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the halls", () -> list.getAdapter() != null);
        // Row 1 is Terrace Hall; its gallery link shows a toast and the hall screen stays.
        clickItem(list, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hall_view_gallery));
        assertEquals("Gallery not available", latestToast());
        assertTrue(shown(main) instanceof BanquetHallFragment);

        // With no vendors that can be shown, the vendors screen says so and goes back.
        server.store().add("vendors", new JsonArray());
        click(halls.getView().findViewById(R.id.btn_vendors));
        // Waits for both the toast and the return to the hall screen, as the toast can show before
        // the screen is closed.
        waitUntil("the vendors screen to say so and close", () -> "Error, Please try again".equals(latestToast())
                && shown(main) instanceof BanquetHallFragment);
    }

    // ------------------------------------------------------------------------------ helpers

    private MainActivity facilities() {
        signedIn(1);
        MainActivity main = main();
        // Home item 2 is the FACILITIES tile, which opens the facilities list.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 2);
        return main;
    }

    private <F extends Fragment> F open(MainActivity main, int row, Class<F> type) {
        // Rows of the facilities list open their screens; row 1 is the banquet hall.
        RecyclerView list = waitForScreen(main, FacilitiesFragment.class).getView().findViewById(R.id.rv_common_gri);
        clickItem(list, row);
        return waitForScreen(main, type);
    }

    /** Goes back to the screen of this class; the hall list is loaded anew, and its buttons work once it has come. */
    private <F extends Fragment> F back(MainActivity main, Class<F> type) {
        click(main.findViewById(R.id.iv_back_button));
        F screen = waitForScreen(main, type);
        RecyclerView halls = screen.getView().findViewById(R.id.listView_banquet_hall);
        // On screens without a hall list the lookup gives null and the wait ends at once;
        // otherwise it lasts until the list's adapter is set.
        waitUntil("the screen's list", () -> halls == null || halls.getAdapter() != null);
        return screen;
    }

    private void fill(View form, String name, String email, String phone, LocalDate day, String message) {
        ((EditText) form.findViewById(R.id.et_booking_us_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_booking_us_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_booking_us_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_booking_us_message)).setText(message);
        // A null day leaves the date alone, so the form's earlier date, if any, is kept.
        if (day != null) {
            click(form.findViewById(R.id.et_booking_us_date));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog counts months from zero, so March, month 3, is passed as 2.
            picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            // The date field is filled by the picker's positive button, not by typing.
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private static String error(View form, int id) {
        // String.valueOf turns a field with no error into "null", which then fails the comparison
        // readably.
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }

    private static String refusal(retrofit2.Call<ChangePasswordModelClass> call) throws Exception {
        ChangePasswordModelClass answer = call.execute().body();
        // Every refusal must answer success 0; its message is returned for the caller to compare.
        assertEquals(0, (int) answer.getSuccess());
        return answer.getData().getMessage();
    }

    /** The texts of each row of the list, laid out in turn. */
    private List<String> rows(RecyclerView list) {
        List<String> seen = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            final int position = row;
            // Each poll measures and lays the list out at 1080 by 1920 so the row at this position
            // gets a view holder.
            waitUntil("row " + row, () -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(position) != null;
            });
            // Texts are appended row by row, so rows with several texts add them in layout order.
            seen.addAll(texts(list.findViewHolderForAdapterPosition(row).itemView));
        }
        return seen;
    }

    private static String toolbarTitle(MainActivity main) {
        // Reads the title set by the screen on top, for example BANQUET HALL or TERMS &
        // CONDITIONS.
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
