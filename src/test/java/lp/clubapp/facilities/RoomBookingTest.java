/*
 * Checks the rooms screens and the whole room booking flow against the test server, and checks the
 * server's room rules through direct Retrofit calls. The UI tests reach the rooms through rooms
 * and bookingForm, fill the dates with pick, tap nights in the slots dialog with choose, then go
 * through the address dialog to the payment web view that GatewayDriver pays. Orders are seeded
 * straight into the server's club_orders store with roomOrder, and order reads that same store
 * back to see what a booking wrote. answer and refusal run a call and require success to be 1 or 0
 * respectively.
 */
package lp.clubapp.facilities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.fragment.BookingForRoomsHomeFragment;
import lp.clubapp.fragment.FacilitiesFragment;
import lp.clubapp.fragment.GalleryForFacilitiesFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.RoomBookingFragment;
import lp.clubapp.fragment.TermsConditionsInnerItemsFragment;
import lp.clubapp.payment.GatewayDriver;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

/**
 * The rooms, from the home screen's FACILITIES tile: their details, gallery and terms, and booking
 * rooms for nights between two dates, paid by card. Nights whose rooms are taken are not offered.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class RoomBookingTest extends AppTestBase {

    /**
     * Dates in the nights list and in the server's refusal messages appear day first, as
     * day-month-year with dashes.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void theRoomsShowTheirDetailsGalleryAndTerms() {
        MainActivity main = main(1);
        // rooms returns only after the list's adapter is set, so the rows can be read and tapped
        // straight away.
        RoomBookingFragment rooms = rooms(main);
        assertEquals("ROOMS", toolbarTitle(main));
        // The rooms screen hides the vendors button that the lawns screen shows.
        assertEquals(View.GONE, rooms.getView().findViewById(R.id.btn_vendors).getVisibility());
        RecyclerView list = rooms.getView().findViewById(R.id.listView_banquet_hall);
        assertEquals(asList("Deluxe Room", "Family Suite"), rows(list));

        clickItem(list, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        List<String> shown = texts(details.findViewById(R.id.tv_room_title).getRootView());
        // The dialog must hold these texts, but it may hold others as well and in any order.
        assertTrue(shown.toString(), shown.containsAll(asList("Deluxe Room", "Double bed, garden view, air-conditioned.",
                "Rs 2,500 per night", "Rs 4,000 per night", "No smoking. Guests stay with a member.",
                "Check In:  12:00 PM", "Check Out: 11:00 AM")));
        click(details.findViewById(R.id.tv_room_view_gallery));
        RecyclerView photos = waitForScreen(main, GalleryForFacilitiesFragment.class).getView().findViewById(R.id.event_photos);
        waitUntil("the room's photos", () -> photos.getAdapter() != null);
        // The Deluxe Room has two photos.
        assertEquals(2, photos.getAdapter().getItemCount());

        click(main.findViewById(R.id.iv_back_button));
        rooms = waitForScreen(main, RoomBookingFragment.class);
        RecyclerView again = rooms.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the rooms", () -> again.getAdapter() != null);
        clickItem(again, 1);
        // The Family Suite has no gallery, so its link only shows a toast, and the test carries on
        // from the rooms screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_view_gallery));
        assertEquals("Gallery not available", latestToast());

        click(rooms.getView().findViewById(R.id.btn_terms_conditions));
        TermsConditionsInnerItemsFragment terms = waitForScreen(main, TermsConditionsInnerItemsFragment.class);
        assertTrue(texts(terms.getView()).get(0).startsWith("Room terms: check-in at noon"));
    }

    @Test
    public void roomsAreBookedForFreeNightsAndPaidByCard() {
        // The stay begins ten days ahead, so all three nights lie in the future.
        LocalDate from = LocalDate.now().plusDays(10);
        // Three of the four rooms are taken on the second night: two rooms can't be had then.
        server.store().getAsJsonArray("club_orders").add(roomOrder("5001", "4", "Confirmed", 3, from.plusDays(1),
                LocalDateTime.now().minusDays(2)));

        MainActivity main = main(1);
        View form = bookingForm(main);
        // Item 0 is only a prompt; item 2 books for the sub member Vikram Rao, who is later stored
        // as ordered_for.
        assertEquals(asList("Select Member", "Self", "Vikram Rao"), items((Spinner) form.findViewById(R.id.spinner_select_member_id)));
        ((Spinner) form.findViewById(R.id.spinner_select_member_id)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinner_no_of_rooms)).setSelection(1);
        // Two rooms are asked for (spinner item 1, as the stored booking_count of 2 shows). The
        // dates from and from + 3 cover the nights from, from + 1 and from + 2, because the to
        // date is the check-out day.
        pick(form, R.id.et_booking_us_date_from, from);
        pick(form, R.id.et_booking_us_date_to, from.plusDays(3));
        ((EditText) form.findViewById(R.id.et_booking_us_message)).setText("Late arrival");
        click(form.findViewById(R.id.btn_book_now));

        // The nights dialog opens only once the slots have come back, so the wait looks for a
        // dialog that holds rv_slots rather than for any dialog.
        waitUntil("the nights to choose from", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_slots) != null);
        Dialog nights = ShadowDialog.getLatestDialog();
        RecyclerView slots = nights.findViewById(R.id.rv_slots);
        // Each row gives a date and the rooms left: 4 rooms less the 3 in the seeded order leaves
        // 1 on the second night.
        assertEquals(asList(from.format(SHOWN), "Available rooms: 4", from.plusDays(1).format(SHOWN), "Available rooms: 1",
                from.plusDays(2).format(SHOWN), "Available rooms: 4"), rows(slots));
        // All three nights are tapped, but the second, with 1 room left when 2 are wanted, is not
        // taken up: the stored order lists only the first and third nights.
        choose(slots, 0);
        choose(slots, 1);
        choose(slots, 2);
        TextView total = nights.findViewById(R.id.tv_total_price);
        // 2 rooms × 2 nights × 2500 gives 10000.00, and the fare breakup shows the amount and the
        // total payable as equal.
        assertEquals("Total: \u20B9 10000.00", total.getText().toString());
        click(nights.findViewById(R.id.tv_fare_breakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        assertEquals("Amount: \u20B9 10000.00", ((TextView) breakup.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Total Payable: \u20B9 10000.00", ((TextView) breakup.findViewById(R.id.tv_total)).getText().toString());
        click(breakup.findViewById(R.id.btn_close));
        // Adding the chosen nights leads on to the address dialog.
        click(nights.findViewById(R.id.btn_add_slot));

        Dialog address = ShadowDialog.getLatestDialog();
        // The e-mail field comes filled in for user 1, while the address fields are typed in.
        assertEquals("asha@club.test", ((EditText) address.findViewById(R.id.editText_Email_Address)).getText().toString());
        ((EditText) address.findViewById(R.id.editText_Address)).setText("12 Park Street");
        ((EditText) address.findViewById(R.id.editText_zip)).setText("700016");
        ((EditText) address.findViewById(R.id.editText_city)).setText("Kolkata");
        ((EditText) address.findViewById(R.id.editText_state)).setText("West Bengal");
        click(address.findViewById(R.id.btn_add_address));

        WebViewActivity web = next(main, WebViewActivity.class);
        // The payment page gets the amount as 10000.0, while the stored order keeps two decimals,
        // 10000.00; the order is already in the store, as Pending, before payment.
        assertEquals("10000.0", web.getIntent().getStringExtra("amount"));
        JsonObject order = order(web.getIntent().getStringExtra("order_id"));
        assertEquals("Pending", order.get("order_status").getAsString());
        assertEquals("10000.00", order.get("order_total").getAsString());
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("Vikram Rao", order.get("ordered_for").getAsString());
        assertEquals(2, order.get("booking_count").getAsInt());
        assertEquals(from.toString(), order.get("booked_from_date").getAsString());
        assertEquals(from.plusDays(3).toString(), order.get("booked_to_date").getAsString());
        assertEquals(asList(from.toString(), from.plusDays(2).toString()), strings(order.getAsJsonArray("nights")));
        assertEquals("Late arrival", order.get("comment").getAsString());

        // Paying through the driver with true leads to the status screen, and the stored order
        // turns Confirmed.
        StatusActivity status = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        assertEquals("Confirmed", order(order.get("order_id").getAsString()).get("order_status").getAsString());
    }

    @Test
    public void nightsTakenOrHeldAreNotOfferedAndTheServerRefusesWrongBookings() throws Exception {
        RetroFitService service = ApiUtils.getRetrofitService();
        // Five days ahead is the first of three nights, and each night is set up by one seeded
        // order for room 91.
        LocalDate night = LocalDate.now().plusDays(5);
        JsonArray orders = server.store().getAsJsonArray("club_orders");
        // First night: all 4 rooms are confirmed, so the night is booked out with 0 left.
        orders.add(roomOrder("5001", "4", "Confirmed", 4, night, LocalDateTime.now().minusDays(3)));
        // Second night: 1 room pending for five minutes still holds, which leaves 3 and marks the
        // night as in process.
        orders.add(roomOrder("5002", "2", "Pending", 1, night.plusDays(1), LocalDateTime.now().minusMinutes(5)));
        // Left unpaid for an hour, this one no longer holds its room.
        orders.add(roomOrder("5003", "3", "Pending", 2, night.plusDays(2), LocalDateTime.now().minusHours(1)));
        // The count is taken now, to show later that the refused calls stored nothing.
        int stored = orders.size();

        // The call asks for 1 room from night to night + 3; the to date is not itself a night, so
        // three slots come back.
        JsonObject slots = answer(service.getBookingRooms("91", night.toString(), night.plusDays(3).toString(), "1"))
                .getAsJsonObject("slots");
        assertEquals(3, slots.size());
        assertSlot(slots.getAsJsonObject(night.toString()), 0, 0, 1, 0);
        assertSlot(slots.getAsJsonObject(night.plusDays(1).toString()), 3, 1, 0, 1);
        // The hour-old pending order no longer counts, so the third night has all 4 rooms left and
        // nothing in process.
        assertSlot(slots.getAsJsonObject(night.plusDays(2).toString()), 4, 1, 0, 0);

        // Slots are passed as a date followed by ~1, and several are joined by commas.
        String taken = night + "~1";
        // Two rooms on the booked-out night are refused for lack of rooms, and the message gives
        // the date in the SHOWN format.
        assertEquals("Rooms are not available on " + night.format(SHOWN), refusal(book(service, "SELF", "1", night, 2, taken, "2500.0")));
        String free = night.plusDays(2) + "~1";
        // One room for one free night must be paid as 2500.0, so 2000.0 is refused.
        assertEquals("Amount does not match the rooms' price", refusal(book(service, "SELF", "1", night, 1, free, "2000.0")));
        // night + 3 is the check-out day, not a booked night, so it is an invalid slot; the line
        // after shows the same night given twice is refused as well.
        assertEquals("Invalid slots", refusal(book(service, "SELF", "1", night, 1, night.plusDays(3) + "~1", "2500.0")));
        assertEquals("Invalid slots", refusal(book(service, "SELF", "1", night, 1, free + "," + free, "5000.0")));
        // A sub-member booking with member id 3 is refused with a prompt to select the member.
        assertEquals("Please select the member", refusal(book(service, "SUB_MEMBER", "3", night, 1, free, "2500.0")));
        // getBookingRooms checks its input: a range of zero nights, a range of 31 days and room 31
        // are each refused.
        assertEquals("The to date must be after the from date",
                refusal(service.getBookingRooms("91", night.toString(), night.toString(), "1")));
        assertEquals("You can only book for 30 days",
                refusal(service.getBookingRooms("91", night.toString(), night.plusDays(31).toString(), "1")));
        assertEquals("Room not found", refusal(service.getBookingRooms("31", night.toString(), night.plusDays(1).toString(), "1")));
        assertEquals(stored, orders.size());

        // A booking holds its rooms while it is paid for: the free night is then full for three rooms.
        String orderId = answer(book(service, "SELF", "1", night, 2, free, "5000.0")).getAsJsonObject("order")
                .get("order_id").getAsString();
        // 2 rooms at 2500 for one night give the stored total of 5000.00, and the order stays
        // Pending because nothing pays for it.
        assertEquals("Pending", order(orderId).get("order_status").getAsString());
        assertEquals("5000.00", order(orderId).get("order_total").getAsString());
        // Asking for 3 rooms on that night: 4 less the 2 now held leaves 2, so the night cannot be
        // booked and shows as in process.
        JsonObject after = answer(service.getBookingRooms("91", night.plusDays(2).toString(), night.plusDays(3).toString(), "3"))
                .getAsJsonObject("slots").getAsJsonObject(night.plusDays(2).toString());
        assertSlot(after, 2, 0, 0, 1);
    }

    @Test
    public void theFormAsksForTheMemberAndTheDatesAndAtMostThirtyDays() {
        MainActivity main = main(1);
        View form = bookingForm(main);
        LocalDate from = LocalDate.now().plusDays(2);

        // The form checks one thing at a time, in this order: member, from date, to date, then the
        // length of the stay; each check is reached only once the earlier field is filled.
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please select the Member", latestToast());
        ((Spinner) form.findViewById(R.id.spinner_select_member_id)).setSelection(1);
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter from date", String.valueOf(((EditText) form.findViewById(R.id.et_booking_us_date_from)).getError()));
        pick(form, R.id.et_booking_us_date_from, from);
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("Please enter to date", String.valueOf(((EditText) form.findViewById(R.id.et_booking_us_date_to)).getError()));
        // A to date 31 days after the from date is one day past the allowed 30.
        pick(form, R.id.et_booking_us_date_to, from.plusDays(31));
        click(form.findViewById(R.id.btn_book_now));
        assertEquals("You can only book for 30 days", latestToast());
        // The too-long to date is cleared from its field.
        assertEquals("", ((EditText) form.findViewById(R.id.et_booking_us_date_to)).getText().toString());
        settle();
        // After settling, no dialog holding the nights list is showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_slots) != null);
    }

    // ------------------------------------------------------------------------------ helpers

    private MainActivity main(int userId) {
        // Signing in comes before main(), which opens the activity.
        signedIn(userId);
        return main();
    }

    private RoomBookingFragment rooms(MainActivity main) {
        // Home tile 2 opens the facilities list, and that list's item 3 opens the rooms.
        clickItem(waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.rv_home_items), 2);
        clickItem(waitForScreen(main, FacilitiesFragment.class).getView().findViewById(R.id.rv_common_gri), 3);
        RoomBookingFragment rooms = waitForScreen(main, RoomBookingFragment.class);
        RecyclerView list = rooms.getView().findViewById(R.id.listView_banquet_hall);
        waitUntil("the rooms", () -> list.getAdapter() != null);
        return rooms;
    }

    /** The room booking form, once its member list, fees and room price have come. */
    private View bookingForm(MainActivity main) {
        click(rooms(main).getView().findViewById(R.id.btn_booking));
        BookingForRoomsHomeFragment booking = waitForScreen(main, BookingForRoomsHomeFragment.class);
        // The form counts as ready once the shared loader is no longer visible, and settle runs
        // before the form is handed back.
        waitUntil("the form's requests", () -> main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        settle();
        return booking.getView();
    }

    private void pick(View form, int field, LocalDate day) {
        click(form.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the month value minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a night of the list. */
    private void choose(RecyclerView slots, int position) {
        // The row is clicked first, and then the rl_booking layout inside its bound holder is
        // tapped.
        clickItem(slots, position);
        click(slots.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_booking));
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // String.valueOf turns each adapter item into the text compared against, whatever type
            // the adapter holds.
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    private static JsonObject roomOrder(String orderId, String userId, String status, int rooms, LocalDate night,
                                        LocalDateTime created) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", userId);
        // The total is 2500 per room written with two decimals; for example, 3 rooms give 7500.00.
        order.addProperty("order_total", String.format("%.2f", rooms * 2500.0));
        order.addProperty("order_status", status);
        order.addProperty("product_name", "Club room");
        // created_on sets the order's age, which decides whether a Pending order still holds its
        // rooms, as the five-minute and one-hour orders show.
        order.addProperty("created_on", created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("order_type", "room");
        // Product 91 is the room that the service calls ask about.
        order.addProperty("product_id", "91");
        // booking_count is the number of rooms held on the single night listed in nights.
        order.addProperty("booking_count", rooms);
        JsonArray nights = new JsonArray();
        nights.add(night.toString());
        order.add("nights", nights);
        return order;
    }

    private static retrofit2.Call<Object> book(RetroFitService service, String whom, String memberId, LocalDate from,
                                               int rooms, String slots, String amount) {
        // Each call books room 91 for user 1 from from to from + 3; only whom it is for, the
        // member id, the slots, the room count and the amount vary between calls.
        return service.bookClubRooms("1", whom, memberId, "91", from.toString(), from.plusDays(3).toString(), "",
                slots, "4", String.valueOf(rooms), "60", amount, "0.00");
    }

    private static JsonObject answer(retrofit2.Call<Object> call) throws Exception {
        // execute runs the call on the test thread, and the body is turned into a Gson tree so
        // that success and data can be read whatever type Retrofit built.
        JsonObject answer = new Gson().toJsonTree(call.execute().body()).getAsJsonObject();
        // The whole answer serves as the failure message, so an unexpected refusal shows what the
        // server said.
        assertEquals(answer.toString(), 1, answer.get("success").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private static String refusal(retrofit2.Call<Object> call) throws Exception {
        JsonObject answer = new Gson().toJsonTree(call.execute().body()).getAsJsonObject();
        assertEquals(answer.toString(), 0, answer.get("success").getAsInt());
        // A refusal carries its text in data.message.
        return answer.getAsJsonObject("data").get("message").getAsString();
    }

    /** A night's rooms left, whether one can be booked, whether it is booked out, and whether rooms are being paid for. */
    private static void assertSlot(JsonObject slot, int left, int allowed, int bookedOut, int inProcess) {
        assertEquals(slot.toString(), left, slot.get("remaining_booking").getAsInt());
        assertEquals(slot.toString(), allowed, slot.get("booking_allowed").getAsInt());
        assertEquals(slot.toString(), bookedOut, slot.get("already_booked").getAsInt());
        assertEquals(slot.toString(), inProcess, slot.get("in_process").getAsInt());
    }

    private JsonObject order(String orderId) {
        // The live store is searched by order_id, so later changes, such as a payment confirming
        // the order, are seen; if no order matches, the test fails.
        for (JsonElement element : server.store().getAsJsonArray("club_orders")) {
            if (orderId.equals(element.getAsJsonObject().get("order_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement element : array) {
            strings.add(element.getAsString());
        }
        return strings;
    }

    /** The texts of each row of the list, laid out in turn. */
    private List<String> rows(RecyclerView list) {
        List<String> seen = new ArrayList<>();
        // Each pass measures and lays out the list at a fixed 1080 by 1920 inside the wait, so
        // that a view holder gets bound for that position before its texts are read.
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
