/*
 * Drives the club app under Robolectric from the home screen through a sport's product list to its
 * booking screen, then checks what reaches the test server's store and which screens follow. The
 * helpers build on each other: products() walks from home through the sports grid and the sport
 * details to the product list, booking() opens one product and waits for its data, and pickDate,
 * slots and address fill in the booking. ShadowDialog is reset before each tap that may open a
 * dialog, so getLatestDialog can only return the dialog that tap opened. lastOrder reads the
 * newest entry of the store's "club_orders" array, and layOut forces a 1080x1920 layout so list
 * children exist before they are read.
 */
package lp.clubapp.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.SlotsSelectListAdapter;
import lp.clubapp.fragment.BookingForSportsHealthFitness;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.ProductHistoryListForReserveSlotFragment;
import lp.clubapp.fragment.SelectProductWithPlanPackageFragment;
import lp.clubapp.fragment.SportDetailsExpandableLVCommonFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.model_class.booking_slot_daily_products.Slot;
import lp.clubapp.payment.GatewayDriver;
import lp.clubapp.utils.MultimediaPickerActivity;

/**
 * Choosing a sport's product by its package and plan, and booking it: the member, the date, a
 * free slot of a daily product, the billing address and the card payment; or, for coaching, an
 * enquiry with the filled coach form picked from the device's files.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class SportsBookingTest extends AppTestBase {

    /** The booking screen's date form. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void productsAreChosenByPackageAndPlan() {
        signedIn(1);
        MainActivity main = main();
        SelectProductWithPlanPackageFragment select = products(main, 0);
        View view = select.getView();
        RecyclerView list = view.findViewById(R.id.rv_affiliated_clubs);
        // Products load asynchronously, so the adapter is null until they arrive; titles() reads
        // only laid-out children, which is why layOut follows.
        waitUntil("the products", () -> list.getAdapter() != null);
        layOut(view);
        assertEquals(Arrays.asList("Pool session - Daily", "Swimming coaching - Monthly", "Kids swimming lessons - Quarterly",
                "Couple swim - Monthly"), titles(list));

        Spinner packages = view.findViewById(R.id.spinner_select_package);
        Spinner plans = view.findViewById(R.id.spinner_select_plan);
        // Index 0 of each spinner is the "All" entry, so later selections count from 1 for real
        // values.
        assertEquals(Arrays.asList("All Packages", "Daily", "Monthly", "Quarterly"), items(packages));
        assertEquals(Arrays.asList("All Plans", "Individual", "Couple", "Coaching"), items(plans));

        // Index 2 is "Monthly". Filtering is not immediate, so the test waits until exactly two
        // rows remain before comparing them.
        packages.setSelection(2);
        layOut(view);
        waitUntil("the monthly products", () -> titles(list).size() == 2);
        assertEquals(Arrays.asList("Swimming coaching - Monthly", "Couple swim - Monthly"), titles(list));
        // Index 3 of the plans is "Coaching", and it narrows the monthly list to a single row.
        plans.setSelection(3);
        layOut(view);
        waitUntil("the monthly coaching", () -> titles(list).size() == 1);
        assertEquals(Arrays.asList("Swimming coaching - Monthly"), titles(list));

        clickItem(list, 0);
        waitForScreen(main, BookingForSportsHealthFitness.class);
        // The toolbar joins the sport and the product in upper case, with a hyphen between them.
        assertEquals("SWIMMING-SWIMMING COACHING", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aDailyProductIsBookedForAFreeSlotOfAFamilyMemberAndPaidByCard() {
        signedIn(1);
        MainActivity main = main();
        // Product 0 of the unfiltered list is the daily pool session.
        View view = booking(main, 0);
        assertEquals("Member Price: \u20B9 200.00", ((TextView) view.findViewById(R.id.tv_total_price)).getText().toString());
        // A single's daily session asks for no coach form and no second member.
        assertEquals(View.GONE, view.findViewById(R.id.btn_select_file).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.spinner_select_second_member).getVisibility());
        // Choosing index 2 fills the name field from the family member's profile.
        choose(view, 2);
        assertEquals("Vikram Rao", ((EditText) view.findViewById(R.id.et_booking_us_name)).getText().toString());
        // Tomorrow keeps the chosen day in the future whenever the test runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickDate(main, view, tomorrow);
        // For a daily product the ending date equals the picked day.
        assertEquals(tomorrow.format(DAY), ((EditText) view.findViewById(R.id.et_booking_us_date_ending_booking)).getText().toString());

        // For a daily product Book Now opens the slot dialog rather than the address dialog.
        Dialog slots = slots(view);
        RecyclerView tiles = slots.findViewById(R.id.rv_slots);
        assertEquals(Arrays.asList("06.00 - 07.00", "07.00 - 08.00", "08.00 - 09.00", "09.00 - 10.00"), texts(tiles));
        // Picking the first tile and adding it leads on to the address dialog. Passing the slots
        // dialog makes address() wait for a newer one.
        click(tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date_slot_custom));
        click(slots.findViewById(R.id.btn_add_slot));
        address(slots);

        WebViewActivity web = next(main, WebViewActivity.class);
        // The screen shows 200.00, but the extra carries the double's own string, "200.0".
        assertEquals("200.0", web.getIntent().getStringExtra("amount"));
        assertEquals("Vikram Rao", web.getIntent().getStringExtra("billing_name"));
        assertEquals(tomorrow.toString(), web.getIntent().getStringExtra("selectedSlotDate"));
        assertEquals("101", web.getIntent().getStringExtra("selectedSlotTitle"));
        // The same object is read again after payment and is then expected to be Confirmed, so the
        // test relies on the server updating the stored order in place.
        JsonObject order = lastOrder();
        assertEquals("Pending", order.get("order_status").getAsString());
        StatusActivity paid = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) paid.findViewById(R.id.textView_ThankYou)).getText().toString());
        assertEquals("Slot: 06:00 - 07:00", ((TextView) paid.findViewById(R.id.textView_booked_slot)).getText().toString());
        assertEquals("Confirmed", order.get("order_status").getAsString());
        assertEquals("Pool session", order.get("product_name").getAsString());
        assertEquals("Vikram Rao", order.get("ordered_for").getAsString());

        // The slot is Vikram's now: the next look at the day shows it booked, and it can't be chosen.
        Dialog again = slots(view);
        RecyclerView tilesAgain = again.findViewById(R.id.rv_slots);
        // The adapter's model for the first tile now marks it as already booked and not allowed.
        Slot booked = ((SlotsSelectListAdapter) tilesAgain.getAdapter()).getItem(0);
        assertEquals(1, (int) booked.getAlreadyBooked());
        assertEquals(0, (int) booked.getBookingAllowed());
        // Adding a disallowed slot only raises a toast, and the dialog stays open with no address
        // step.
        click(tilesAgain.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date_slot_custom));
        click(again.findViewById(R.id.btn_add_slot));
        assertEquals("Select your slot", latestToast());
        assertTrue(again.isShowing());
    }

    @Test
    public void aPeriodProductIsBookedPaidAndThenOffersItsSlots() {
        signedIn(1);
        MainActivity main = main();
        // Product 1 is the monthly swimming coaching.
        View view = booking(main, 1);
        choose(view, 1);
        LocalDate start = LocalDate.now().plusDays(3);
        pickDate(main, view, start);
        // A monthly period ends the day before the same date a month later. For example, a start
        // on 10-03 ends on 09-04.
        assertEquals(start.plusMonths(1).minusDays(1).format(DAY),
                ((EditText) view.findViewById(R.id.et_booking_us_date_ending_booking)).getText().toString());
        // A period product skips the slot dialog, and Book Now leads straight to the address
        // dialog.
        ShadowDialog.reset();
        click(view.findViewById(R.id.btn_book_now));
        waitUntil("the address", () -> ShadowDialog.getLatestDialog() != null);
        // Passing null lets address() accept any dialog, since the wait only needs one to exist.
        address(null);
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("2000.0", web.getIntent().getStringExtra("amount"));
        StatusActivity paid = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) paid.findViewById(R.id.textView_ThankYou)).getText().toString());
        // The new order's id is kept so its row can be matched in the order history.
        String orderId = lastOrder().get("order_id").getAsString();

        // The two back presses pop the booking screen and the product list, returning to the
        // sport's details.
        main.onBackPressed();
        main.onBackPressed();
        View details = waitForScreen(main, SportDetailsExpandableLVCommonFragment.class).getView();
        // The reserve-slot button does not show at once, so the test waits until it is visible
        // before tapping it.
        waitUntil("the reserve slot button", () -> details.findViewById(R.id.btn_book_slot).getVisibility() == View.VISIBLE);
        click(details.findViewById(R.id.btn_book_slot));
        RecyclerView orders = waitForScreen(main, ProductHistoryListForReserveSlotFragment.class).getView()
                .findViewById(R.id.rv_product_history);
        layOut(orders);
        // Each order gives four rows: number, name with package or plan, period, and slots used of
        // total. The order already on the server comes first, then the new one with 0 of 8.
        assertEquals(Arrays.asList("Order No : 9001", "Swimming coaching   ( Monthly )", "Booked from: 01-12-2026  to: 31-12-2030",
                "Slots booked: 3 / 8", "Order No : " + orderId, "Swimming coaching   ( Coaching )",
                "Booked from: " + start.format(DAY) + "  to: " + start.plusMonths(1).minusDays(1).format(DAY),
                "Slots booked: 0 / 8"), texts(orders));
    }

    @Test
    public void aCoachingEnquirySendsTheFilledCoachForm() throws Exception {
        signedIn(1);
        MainActivity main = main();
        View view = booking(main, 2);
        choose(view, 1);
        // "filled form" is 11 bytes in UTF-8, which gives the "11 B" shown by the picker and the
        // stored coach_form_size.
        File filled = new File(Environment.getExternalStorageDirectory(), "coach_form.pdf");
        filled.getParentFile().mkdirs();
        Files.write(filled.toPath(), "filled form".getBytes("UTF-8"));
        // The picker can only list external storage once the read permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_select_file).getVisibility());
        click(view.findViewById(R.id.btn_select_file));
        // The request is kept so the picker's result can be handed back to the main activity by
        // hand with receiveResult.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        MultimediaPickerActivity picker = next(main, MultimediaPickerActivity.class);
        ListView files = picker.findViewById(R.id.lv_files);
        layOut(files);
        // Each file row gives its name and then its size, flattened into a single list.
        assertEquals(Arrays.asList("coach_form.pdf", "11 B"), texts(files));
        // Clicking the first row picks the file and sets the picker's result code and intent.
        files.performItemClick(files.getChildAt(0), 0, 0);
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("coach_form.pdf", ((EditText) view.findViewById(R.id.editText_select_file)).getText().toString());

        pickDate(main, view, LocalDate.now().plusDays(2));
        ShadowDialog.reset();
        click(view.findViewById(R.id.btn_book_now));
        // An enquiry ends in a message dialog instead of the payment page.
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your enquiry has been submitted successfully. We will get back to you.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        JsonObject order = lastOrder();
        assertEquals("Enquiry", order.get("order_status").getAsString());
        assertEquals("Kids swimming lessons", order.get("product_name").getAsString());
        assertEquals(11, order.get("coach_form_size").getAsInt());
    }

    /** The screen asks for the member and the date; the server for the coach form the screen doesn't check. */
    @Test
    public void aBookingAsksForTheMemberTheDateAndTheCoachForm() {
        signedIn(1);
        MainActivity main = main();
        View view = booking(main, 2);
        // Counting the orders beforehand proves that the refused booking stores nothing.
        int orders = server.store().getAsJsonArray("club_orders").size();
        click(view.findViewById(R.id.btn_book_now));
        // The checks run in this order: the member, then the date, and only then the coach form.
        assertEquals("Please select the Member", latestToast());
        choose(view, 1);
        click(view.findViewById(R.id.btn_book_now));
        assertEquals("Select booking Date", latestToast());

        pickDate(main, view, LocalDate.now().plusDays(2));
        click(view.findViewById(R.id.btn_book_now));
        // The coach-form refusal comes back from the server, so the toast arrives later and is
        // waited for.
        waitUntil("the refusal", () -> "Please attach the filled coach form".equals(latestToast()));
        assertEquals(orders, server.store().getAsJsonArray("club_orders").size());
    }

    // ------------------------------------------------------------------ helpers

    private SelectProductWithPlanPackageFragment products(MainActivity main, int sport) {
        // Home item 1 opens the sports grid, and the sport argument indexes that grid.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 1);
        RecyclerView grid = waitForScreen(main, SportsReCreationFragment.class).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the sports", () -> grid.getAdapter() != null);
        clickItem(grid, sport);
        View details = waitForScreen(main, SportDetailsExpandableLVCommonFragment.class).getView();
        click(details.findViewById(R.id.btn_booking));
        return waitForScreen(main, SelectProductWithPlanPackageFragment.class);
    }

    /** The booking screen of a swimming product, once it has the member's profile, the price and the family. */
    private View booking(MainActivity main, int product) {
        RecyclerView list = products(main, 0).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the products", () -> list.getAdapter() != null);
        // The reset ensures a dialog found after the tap was opened by this tap.
        ShadowDialog.reset();
        clickItem(list, product);
        if (ShadowDialog.getLatestDialog() != null) {
            // A coaching product offers its coach form first.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_later));
        }
        View view = waitForScreen(main, BookingForSportsHealthFitness.class).getView();
        TextView price = view.findViewById(R.id.tv_total_price);
        waitUntil("the price", () -> price.length() > 0);
        EditText name = view.findViewById(R.id.et_booking_us_name);
        waitUntil("the profile", () -> name.length() > 0);
        Spinner members = view.findViewById(R.id.spinner_select_member_id);
        // Three entries are expected: a prompt at index 0, the member, and one family member.
        // choose() relies on this order.
        waitUntil("the family", () -> members.getCount() == 3);
        layOut(view);
        return view;
    }

    /** Chooses a member: 1 the member, 2 the first of the family. */
    private static void choose(View booking, int member) {
        ((Spinner) booking.findViewById(R.id.spinner_select_member_id)).setSelection(member);
        // Laying out again lets the selection's effect on the form show before the next step reads
        // it.
        layOut(booking);
    }

    private void pickDate(MainActivity main, View booking, LocalDate day) {
        click(booking.findViewById(R.id.et_booking_us_date_booking));
        // The picker is a framework fragment under the tag "Datepickerdialog", so it is looked up
        // through getFragmentManager.
        waitUntil("the date picker", () -> main.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker counts months from 0, so March (3) is passed as 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Selecting a day alone does not fill the form; the OK button commits it.
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** Books, and returns the dialog of the day's slots. */
    private Dialog slots(View booking) {
        ShadowDialog.reset();
        click(booking.findViewById(R.id.btn_book_now));
        waitUntil("the slots", () -> ShadowDialog.getLatestDialog() != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        // The slot tiles are only created once the RecyclerView is laid out.
        layOut(slots.findViewById(R.id.rv_slots));
        return slots;
    }

    /** Fills and adds the billing address of the dialog that follows the one given. */
    private void address(Dialog before) {
        // This compares by identity. With a null argument any existing dialog qualifies; otherwise
        // it must be a different dialog.
        waitUntil("the address", () -> ShadowDialog.getLatestDialog() != before);
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.editText_Email_Address)).setText("asha@club.test");
        ((EditText) address.findViewById(R.id.editText_Address)).setText("12 Lake Road");
        ((EditText) address.findViewById(R.id.editText_zip)).setText("400001");
        ((EditText) address.findViewById(R.id.editText_city)).setText("Mumbai");
        ((EditText) address.findViewById(R.id.editText_state)).setText("Maharashtra");
        click(address.findViewById(R.id.btn_add_address));
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.store().getAsJsonArray("club_orders");
        // The last element is the newest order. An empty array makes get(-1) throw.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static List<String> titles(RecyclerView list) {
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, so rows below the 1920-pixel height are missed.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_name_of_product)).getText().toString());
        }
        return titles;
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // String.valueOf gives "null" for a null item instead of throwing.
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    private static void layOut(View view) {
        // EXACTLY forces a fixed 1080x1920 portrait size whatever the views ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
