/*
 * Walks a paid event booking through the app as member 1. It opens the Annual Gala Night from the
 * upcoming events, chooses members and guests, and reads the totals and fee breakdown. It then
 * creates the order, enters a billing address and pays through GatewayDriver. Orders land in the
 * server's club_orders list, where eventOrder finds member 1's event booking. The last test posts
 * bookings directly to show the server's own checks. The Config line installs
 * GatewayDriver.RecordingWebView as a Robolectric shadow for the payment step.
 */
package lp.clubapp.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.StatusActivity;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.fragment.BookingForEventsWithPayment;
import lp.clubapp.fragment.EventsFragment;
import lp.clubapp.fragment.UpcomingEventDetailsFragment;
import lp.clubapp.fragment.UpcomingEventFragment;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.payment.GatewayDriver;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Booking an event with payment: the members and guests, the fees, the booking, and the card
 * payment.
 */
@Config(shadows = GatewayDriver.RecordingWebView.class)
public class EventBookingTest extends AppTestBase {

    @Test
    public void booksTheGalaForTheFamilyAndAGuestAndPaysByCard() {
        MainActivity main = galaDetails();
        click(waitForScreen(main, UpcomingEventDetailsFragment.class).getView().findViewById(R.id.btn_book_tickets));
        View booking = bookingScreen(main);
        // Both family members are listed and only the signed-in member starts ticked. The first
        // total is one member: 1000 plus 180 GST gives 1180.00.
        assertEquals(Arrays.asList("Asha Rao", "Vikram Rao"), Arrays.asList(member(booking, 0).getText().toString(),
                member(booking, 1).getText().toString()));
        assertEquals(Arrays.asList(true, false), Arrays.asList(member(booking, 0).isChecked(), member(booking, 1).isChecked()));
        assertEquals("Total Price: \u20B9 1180.00", total(booking));

        click(member(booking, 1));
        // Ticking the second member doubles the total to 2360.00. Entering one guest in et_members
        // adds 1500 plus 270 GST, giving 4130.00.
        assertEquals("Total Price: \u20B9 2360.00", total(booking));
        ((EditText) booking.findViewById(R.id.et_members)).setText("1");
        assertEquals("Total Price: \u20B9 4130.00", total(booking));
        click(booking.findViewById(R.id.tv_fare_breakup));
        Dialog fees = ShadowDialog.getLatestDialog();
        // The breakdown sums to the total: 2000 + 360 + 1500 + 270 = 4130.
        assertEquals("Member Total: \u20B9 2000.00\nMember GST Total: \u20B9 360.00\nNon Member Total: \u20B9 1500.00"
                + "\nNon Member GST Total: \u20B9 270.00", text(fees, R.id.tv_amount));
        assertEquals("Total Payable: \u20B9 4130.00", text(fees, R.id.tv_total));
        click(fees.findViewById(R.id.btn_close));

        ((EditText) booking.findViewById(R.id.et_booking_us_message)).setText("A table near the stage");
        // Book Now stores the order as Pending before any address is asked for, so eventOrder
        // finds it while the address dialog is still open.
        click(booking.findViewById(R.id.btn_book_now));
        Dialog address = addressDialog();
        JsonObject order = eventOrder();
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("Annual Gala Night", order.get("product_name").getAsString());
        assertEquals("4130.00", order.get("order_total").getAsString());
        assertEquals("Pending", order.get("order_status").getAsString());
        // Members and guests are kept as counts, while the total is a string with two decimals.
        assertEquals(2, order.get("member_count").getAsInt());
        assertEquals(1, order.get("non_member_count").getAsInt());
        assertEquals("A table near the stage", order.get("comment").getAsString());

        fillAddress(address);
        click(address.findViewById(R.id.btn_add_address));
        WebViewActivity web = next(main, WebViewActivity.class);
        Intent payment = web.getIntent();
        assertEquals(order.get("order_id").getAsString(), payment.getStringExtra("order_id"));
        // The amount reaches the payment screen as a double's text, 4130.0, not the order's
        // 4130.00.
        assertEquals("4130.0", payment.getStringExtra("amount"));
        assertEquals("Asha Rao", payment.getStringExtra("billing_name"));
        assertEquals("asha@club.test", payment.getStringExtra("billing_email"));
        assertEquals("Bengaluru", payment.getStringExtra("billing_city"));

        // An approved payment shows Order Successful and turns the stored order Confirmed.
        StatusActivity status = GatewayDriver.pay(server, web, true);
        assertEquals("Order Successful", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        assertEquals("Confirmed", eventOrder().get("order_status").getAsString());
    }

    @Test
    public void aBookingOfNobodyIsRefusedAnAddressIsNeededAndADeclinedCardLeavesItUnpaid() {
        MainActivity main = galaDetails();
        click(waitForScreen(main, UpcomingEventDetailsFragment.class).getView().findViewById(R.id.btn_book_tickets));
        View booking = bookingScreen(main);
        // Unticking the only ticked member gives 0.00. Book Now then refuses with a toast and
        // creates no order.
        click(member(booking, 0));
        assertEquals("Total Price: \u20B9 0.00", total(booking));
        click(booking.findViewById(R.id.btn_book_now));
        waitUntil("the refusal", () -> "Select members".equals(latestToast()));
        assertNull(eventOrder());

        click(member(booking, 0));
        click(booking.findViewById(R.id.btn_book_now));
        Dialog address = addressDialog();
        // Submitting the dialog with an empty address sets its error. After settling, the order
        // still has no billing entry.
        click(address.findViewById(R.id.btn_add_address));
        assertEquals("Enter Address", String.valueOf(((EditText) address.findViewById(R.id.editText_Address)).getError()));
        settle();
        assertNull(eventOrder().get("billing"));

        fillAddress(address);
        click(address.findViewById(R.id.btn_add_address));
        // A declined card shows Order Failed and the order stays Pending.
        StatusActivity status = GatewayDriver.pay(server, next(main, WebViewActivity.class), false);
        assertEquals("Order Failed", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
        assertEquals("Pending", eventOrder().get("order_status").getAsString());
    }

    @Test
    public void anUpcomingEventsCardBooksItsOwnEvent() {
        signedIn(1);
        MainActivity main = main();
        // Uses the second year in the list. The first card's Book Tickets button is visible and
        // books that card's event, not the gala.
        RecyclerView cards = upcomingCards(main, 1);
        clickItem(cards, 0);
        View bookTickets = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_book_tickets);
        assertEquals(View.VISIBLE, bookTickets.getVisibility());
        click(bookTickets);
        View booking = bookingScreen(main);
        // With the default selection, Book Now goes straight to the address dialog, and the order
        // names the card's event.
        click(booking.findViewById(R.id.btn_book_now));
        addressDialog();
        assertEquals("New Year Brunch", eventOrder().get("product_name").getAsString());
    }

    @Test
    public void aBookingMustMatchThePriceFitThePlacesLeftAndBeForAnUpcomingEvent() throws Exception {
        // Five of the gala's six places are paid for; an unpaid booking holds none.
        server.store().getAsJsonArray("club_orders").add(paidBooking("31", 4, 1));
        // Two members need two places and only one is left. The server reports the shortage even
        // though 4720.0 also misses the price for two.
        assertEquals("Only 1 place left", book("31", "4720.0", 2, 0));
        // One member costs 1180.0, so 1000.0 is refused.
        assertEquals("Amount does not match the event's price", book("31", "1000.0", 1, 0));
        assertEquals("Product not found", book("99", "1180.0", 1, 0));
        // Zero members and zero guests are refused whatever the amount.
        assertEquals("Select members", book("31", "0.0", 0, 0));
        // A copy of the first event product, renumbered 33 and tied to event 1, for which the
        // server reports bookings closed.
        JsonObject pastProduct = server.store().getAsJsonArray("event_products").get(0).getAsJsonObject().deepCopy();
        pastProduct.addProperty("id", "33");
        pastProduct.addProperty("event_id", "1");
        server.store().getAsJsonArray("event_products").add(pastProduct);
        assertEquals("Bookings are closed for this event", book("33", "1180.0", 1, 0));
        // None of the refused bookings created an event order for member 1.
        assertNull(eventOrder());

        // One guest, 1500 plus 270 GST, comes to 1770.0 and fits the one place left.
        assertEquals("Booking received", book("31", "1770.0", 0, 1));
        assertEquals("1770.00", eventOrder().get("order_total").getAsString());
    }

    // ------------------------------------------------------------------------------ helpers

    /** The upcoming events' cards of one year, opened from the events tab as the member does. */
    private RecyclerView upcomingCards(MainActivity main, int year) {
        // Opens the events tab, then Upcoming events. year is a position in the list of years, and
        // that row holds the year's cards in a horizontal list.
        click(main.findViewById(R.id.latest_event));
        click(waitForScreen(main, EventsFragment.class).getView().findViewById(R.id.rl_upcoming_events));
        RecyclerView years = waitForScreen(main, UpcomingEventFragment.class).getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the upcoming events", () -> years.getAdapter() != null);
        clickItem(years, year);
        return years.findViewHolderForAdapterPosition(year).itemView.findViewById(R.id.horizontal_list);
    }

    /** The details of the Annual Gala Night, opened from the events tab as the member does. */
    private MainActivity galaDetails() {
        signedIn(1);
        MainActivity main = main();
        RecyclerView cards = upcomingCards(main, 0);
        // The gala is the second card of the first year. It is scrolled into view so its view
        // holder exists before its details area is clicked.
        cards.scrollToPosition(1);
        clickItem(cards, 1);
        click(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relative_past_events));
        waitForScreen(main, UpcomingEventDetailsFragment.class);
        return main;
    }

    /** The booking screen, once its members and fees are in. */
    private View bookingScreen(MainActivity main) {
        View booking = waitForScreen(main, BookingForEventsWithPayment.class).getView();
        RecyclerView members = booking.findViewById(R.id.rv_select_members);
        // Ready once both members are listed and the total has been written.
        waitUntil("the members and the fees", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2
                && total(booking).length() > 0);
        // The first test shows this click leaves the second member unticked. Both rows are later
        // read through member().
        clickItem(members, 1);
        return booking;
    }

    private static CheckBox member(View booking, int position) {
        RecyclerView members = booking.findViewById(R.id.rv_select_members);
        // The view holder is null for a row that is not bound, so callers read only rows already
        // laid out.
        return members.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_member_for_booking);
    }

    private static String total(View booking) {
        return ((TextView) booking.findViewById(R.id.tv_total_price)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Dialog addressDialog() {
        // Polls until the latest dialog is the address dialog, known by its add button, rather
        // than an earlier one such as the fee breakdown.
        waitUntil("the address dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_address) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void fillAddress(Dialog address) {
        ((EditText) address.findViewById(R.id.editText_Address)).setText("12 Lake Road");
        ((EditText) address.findViewById(R.id.editText_zip)).setText("560001");
        ((EditText) address.findViewById(R.id.editText_city)).setText("Bengaluru");
        ((EditText) address.findViewById(R.id.editText_state)).setText("Karnataka");
    }

    /** Asha's event booking in club_orders, or null. */
    private JsonObject eventOrder() {
        // Returns the first event order of user 1. Other members' orders, such as paidBooking's
        // for user 3, and orders without an event type are skipped.
        for (JsonElement element : server.store().getAsJsonArray("club_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("order_type") && order.get("order_type").getAsString().equals("event")
                    && order.get("user_id").getAsString().equals("1")) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject paidBooking(String productId, int members, int guests) {
        // A confirmed booking by another member, so it takes up places without being member 1's
        // order.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "6001");
        order.addProperty("user_id", "3");
        order.addProperty("order_status", "Confirmed");
        order.addProperty("product_id", productId);
        order.addProperty("member_count", members);
        order.addProperty("non_member_count", guests);
        order.addProperty("order_type", "event");
        return order;
    }

    /** Books as the booking screen does; the server's message. */
    private String book(String productId, String amount, int members, int guests) throws Exception {
        // Sent synchronously with execute. Refusals and the acceptance both come back as a body
        // whose data holds the message.
        ClubOrderResponse answer = ApiUtils.getRetrofitService()
                .submitClubBookingEvent("1", productId, "", "0.00", amount, members, guests).execute().body();
        return answer.getData().getMessage();
    }
}
