/*
 * Calls the app's Retrofit service directly against the test server to pin down the rules the
 * sports and health screens rely on. These cover the slots a day offers, what a reservable order
 * may book, how conflicting or invalid bookings are refused, and how products are filtered. The
 * helpers add rows to the server's store (slot_orders) or find them in it (club_orders), so a test
 * can set up or change state between calls. Answers without a dedicated model are turned into a
 * JsonObject by Gson and read through data.message or data.slots. Most helpers also assert the
 * success flag they expect, so a returned message also proves the call failed or passed.
 */
package lp.clubapp.sports;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.model_class.booking_details_sports_health.ClubProducts;
import lp.clubapp.model_class.booking_details_sports_health.Product;
import lp.clubapp.model_class.booking_slot_daily_products.BookingSlotOfDailyProductsAPI;
import lp.clubapp.model_class.booking_slot_daily_products.Slot;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.slot_history.BookingSlotClubOrdersAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

/**
 * The server's rules that the sports and health screens rest on, asked as the screens ask: which
 * slots a day offers, what an order may reserve, which bookings are taken, which products a filter
 * gives.
 */
public class SlotRulesTest extends AppTestBase {

    /**
     * Fixed when the test instance is built. JUnit builds one instance per test method, so each
     * test sees its own today and tomorrow as ISO strings.
     */
    private final String today = LocalDate.now().toString();
    private final String tomorrow = LocalDate.now().plusDays(1).toString();
    private RetroFitService service;

    @Before
    public void service() {
        // Runs after any @Before of AppTestBase, because JUnit runs superclass setup first.
        service = ApiUtils.getRetrofitService();
    }

    /** A booked slot is offered to no one else; it is the member's own; an unpaid one is in process. */
    @Test
    public void aSlotOfADayHoldsOneBooking() throws Exception {
        // Order 9201 for member 1 and product 21 runs from today to three days ahead, with 8 slots
        // allowed and 0 used.
        order("9201", "1", "21", today, LocalDate.now().plusDays(3).toString(), "8", "0");
        assertEquals("Slot 06.00 - 07.00 on " + tomorrow + " is booked for you. 1 of 8 slots used.",
                reserve("9201", "21", "101", "1", tomorrow, "5"));

        // The pool session's day shows the same slots: 06.00 taken by Asha, the rest free.
        assertEquals(Arrays.asList("101 booked 1 mine 1 allowed 0 process 0", "102 booked 0 mine 0 allowed 1 process 0",
                "103 booked 0 mine 0 allowed 1 process 0", "104 booked 0 mine 0 allowed 1 process 0"), day("1", tomorrow));
        // Member 2 sees slot 101 as booked but not theirs (mine 0), and it is not offered to them
        // (allowed 0).
        assertEquals("101 booked 1 mine 0 allowed 0 process 0", day("2", tomorrow).get(0));

        // Vikram books 07.00 for the day; until it is paid the slot is in process, and no one can take it.
        ClubOrderResponse daily = service.bookSlotAPIForSlot("2", "SELF", "Vikram Rao", "vikram@club.test", "9800000002", "2",
                "20", tomorrow, tomorrow, "", "1", "1", "102", "5", "1", "0.00").execute().body();
        // A daily booking of slot 102 by member 2 creates a club order. Until it is paid the slot
        // counts 0 booked, is not offered, and shows process 1.
        assertEquals(1, (int) daily.getSuccess());
        assertEquals("102 booked 0 mine 0 allowed 0 process 1", day("1", tomorrow).get(1));
        // While slot 102 is in process, both a reservation through order 9201 and another daily
        // booking are refused.
        assertEquals("This slot is no longer available", reserve("9201", "21", "102", "1", tomorrow, "5"));
        assertEquals("This slot is no longer available", refusal(service.bookSlotAPIForSlot("1", "SELF", "Asha Rao", "", "", "1",
                "20", tomorrow, tomorrow, "", "1", "1", "102", "5", "1", "0.00").execute().body()));
        // Setting the stored order's status to Confirmed marks it as paid in the store. From then
        // on slot 102 counts as booked and is member 2's own.
        order(daily.getData().getOrder().getOrderId()).addProperty("order_status", "Confirmed");
        assertEquals("102 booked 1 mine 1 allowed 0 process 0", day("2", tomorrow).get(1));
        // A day that has begun offers no more of its begun slots; a day gone is refused.
        List<String> todays = day("1", today);
        String[] starts = {"06:00", "07:00", "08:00", "09:00"};
        for (int i = 0; i < starts.length; i++) {
            // The expected flag uses the same rule as the server: a slot is offered only if its
            // start is still ahead of the clock. At 07:30, for example, slots 101 and 102 give 0
            // and slots 103 and 104 give 1; a start equal to now also gives 0, since isAfter is
            // strict.
            int allowed = LocalTime.parse(starts[i]).isAfter(LocalTime.now()) ? 1 : 0;
            assertEquals((101 + i) + " booked 0 mine 0 allowed " + allowed + " process 0", todays.get(i));
        }
        // The day listing refuses a date before today.
        assertEquals("Please choose a date from today", refusal(service.getListOfAvailableSlots("5", "20",
                LocalDate.now().minusDays(1).toString(), "1", "1", "1", "06:00", "10:00").execute().body()));

        // The paid daily booking is Vikram's reserved slot now: its one slot is used.
        List<String> reserved = new ArrayList<>();
        // Member 2's reservable orders are listed without a category filter, and each one is
        // printed as product count/max.
        for (lp.clubapp.model_class.slot_history.Order order : service.getBookingSlotClubOrdersAPIWithoutCatId(2).execute().body()
                .getData().getOrder()) {
            reserved.add(order.getProductName() + " " + order.getBookingCount() + "/" + order.getMaxBookingAllowed());
        }
        // The confirmed daily booking appears as a reservable order with its single slot already
        // used.
        assertEquals(Arrays.asList("Pool session 1/1"), reserved);
    }

    /** An order reserves within its period and allowance, for its own member, slots of its product. */
    @Test
    public void anOrderReservesWithinItsPeriodAndAllowance() throws Exception {
        String last = LocalDate.now().plusDays(2).toString();
        // Order 9202 spans today to two days ahead, with 2 slots allowed and 1 already used.
        order("9202", "1", "21", today, last, "2", "1");
        JsonObject days = slotDays("9202");
        // The slots object has one key per day of the period, in order: three keys for a period of
        // three days.
        assertEquals(Arrays.asList(today, tomorrow, last), new ArrayList<>(days.keySet()));
        assertEquals(2, days.getAsJsonArray(tomorrow).size());

        // The checks below are refused in turn: a day past the period, member 2 who does not own
        // the order, slot 103 which is not one of product 21's slots, and product 20 which is not
        // the order's product.
        assertEquals("Please choose a day from " + today + " to " + last,
                reserve("9202", "21", "101", "1", LocalDate.now().plusDays(3).toString(), "5"));
        assertEquals("This order is not yours", reserve("9202", "21", "101", "2", tomorrow, "5"));
        assertEquals("Slot not found", reserve("9202", "21", "103", "1", tomorrow, "5"));
        assertEquals("Product not found", reserve("9202", "20", "101", "1", tomorrow, "5"));
        // Reserving on the last day uses the second allowance, so the order reaches 2 of 2.
        assertEquals("Slot 06.00 - 07.00 on " + last + " is booked for you. 2 of 2 slots used.",
                reserve("9202", "21", "101", "1", last, "5"));
        // With the allowance spent, any further reservation is refused.
        assertEquals("All 2 slots of this order are booked", reserve("9202", "21", "102", "1", tomorrow, "5"));
        JsonObject full = new Gson().toJsonTree(service.getBookingSlotByOrderIDAPI("9202").execute().body()).getAsJsonObject();
        assertEquals("All slots of this order are booked", full.getAsJsonObject("data").get("message").getAsString());
        // Once the allowance is spent, the listing still returns the days but marks tomorrow's
        // second slot as not bookable.
        assertEquals(0, full.getAsJsonObject("data").getAsJsonObject("slots").getAsJsonArray(tomorrow).get(1)
                .getAsJsonObject().get("booking_allowed").getAsInt());

        // Order 9203 ended yesterday, so its slot listing is refused; id 1234 exists in no store
        // entry.
        order("9203", "1", "21", "2026-01-01", LocalDate.now().minusDays(1).toString(), "8", "0");
        assertEquals("The booking period of this order is over", slotsRefusal("9203"));
        assertEquals("Order not found", slotsRefusal("1234"));
        // An unpaid booking of a period product reserves nothing until it is paid.
        ClubOrderResponse unpaid = service.submitBooking("1", "SELF", "Asha Rao", "", "", "1", "21", tomorrow,
                LocalDate.now().plusMonths(1).toString(), "", "0.00").execute().body();
        // A period booking submitted through submitBooking stays unpaid, so listing its slots is
        // refused.
        assertEquals("This order is not paid yet", slotsRefusal(unpaid.getData().getOrder().getOrderId()));
    }

    /** A booking names a member of the membership, a day from today, a period the product has, and a slot if it has them. */
    @Test
    public void bookingsAreCheckedBeforeTheyAreTaken() throws Exception {
        // The order count is taken before the refused calls; the check after them confirms that no
        // refusal stored an order.
        int orders = server.store().getAsJsonArray("club_orders").size();
        String nextMonth = LocalDate.now().plusMonths(1).toString();
        // Member 3 booked as SUB_MEMBER by user 1 is refused, and so is member 2 booked as SELF.
        assertEquals("This member is not of your membership", refusal(service.submitBooking("1", "SUB_MEMBER", "Meera Shah",
                "", "", "3", "21", tomorrow, nextMonth, "", "0.00").execute().body()));
        assertEquals("Please select the Member", refusal(service.submitBooking("1", "SELF", "Asha Rao",
                "", "", "2", "21", tomorrow, nextMonth, "", "0.00").execute().body()));
        assertEquals("Please choose a booking date from today", refusal(service.submitBooking("1", "SELF", "Asha Rao",
                "", "", "1", "21", LocalDate.now().minusDays(1).toString(), nextMonth, "", "0.00").execute().body()));
        assertEquals("The ending date is before the booking date", refusal(service.submitBooking("1", "SELF", "Asha Rao",
                "", "", "1", "21", tomorrow, today, "", "0.00").execute().body()));
        // Product 20 is booked by slot, so submitBooking without a slot is refused. Product 21 is
        // refused through the daily slot call, and slot id "0" counts as no slot chosen.
        assertEquals("Please choose a slot for this product", refusal(service.submitBooking("1", "SELF", "Asha Rao",
                "", "", "1", "20", tomorrow, tomorrow, "", "0.00").execute().body()));
        assertEquals("This package is booked for a period, not a day", refusal(service.bookSlotAPIForSlot("1", "SELF",
                "Asha Rao", "", "", "1", "21", tomorrow, tomorrow, "", "8", "1", "101", "5", "1", "0.00").execute().body()));
        assertEquals("Select your slot", refusal(service.bookSlotAPIForSlot("1", "SELF",
                "Asha Rao", "", "", "1", "20", tomorrow, tomorrow, "", "1", "1", "0", "5", "1", "0.00").execute().body()));
        assertEquals(orders, server.store().getAsJsonArray("club_orders").size());

        // A family member's booking is the member's order, at the member price plus the fee.
        ClubOrderResponse booked = service.submitBooking("1", "SUB_MEMBER", "Vikram Rao", "", "", "2", "21", tomorrow,
                nextMonth, "", "40.00").execute().body();
        // The order is looked up in the store, not in the response, so the assertions check what
        // the server kept.
        JsonObject order = order(booked.getData().getOrder().getOrderId());
        // The order belongs to user 1, who signs in, and names the family member it is for.
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("Vikram Rao", order.get("ordered_for").getAsString());
        // The total is the member price plus the 40.00 fee that was sent, which gives 2040.00
        // here. The order stays Pending until it is paid.
        assertEquals("2040.00", order.get("order_total").getAsString());
        assertEquals("Pending", order.get("order_status").getAsString());
    }

    /** Products by category, plan and package ("0": all); unknown ones are refused. */
    @Test
    public void productsAreFilteredByPlanAndPackage() throws Exception {
        // Category 5, page 1 lists four products. Plan 3 with package "0" (all packages) narrows
        // them to 21 and 23, and package 4 narrows them further to 21.
        assertEquals(Arrays.asList("20", "21", "23", "24"), ids(service.getClubProducts("5", 1).execute().body()));
        assertEquals(Arrays.asList("21", "23"), ids(service.getClubProductsWithPackagePlan("5", "3", "0").execute().body()));
        assertEquals(Arrays.asList("21"), ids(service.getClubProductsWithPackagePlan("5", "3", "4").execute().body()));
        // A known plan with no matching products gives an empty list, not a refusal, because ids
        // asserts success 1.
        assertEquals(Arrays.asList(), ids(service.getClubProductsWithPackagePlan("5", "2", "5").execute().body()));
        // An unknown plan, category or sport is refused with a message instead of an empty list.
        assertEquals("Plan not found", service.getClubProductsWithPackagePlan("5", "9", "0").execute().body().getData().getMessage());
        assertEquals("Category not found", service.getClubProducts("99", 1).execute().body().getData().getMessage());
        assertEquals("Category not found", service.getClubProductPlanType("99").execute().body().getData().getMessage());
        BookingSlotClubOrdersAPI unknown = service.getBookingSlotClubOrdersAPI(1, "99").execute().body();
        assertEquals(0, (int) unknown.getSuccess());
        assertEquals("Sport not found", new Gson().toJsonTree(service.getSportsByID(99).execute().body()).getAsJsonObject()
                .getAsJsonObject("data").get("message").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a reservable order (as the seed's slot_orders are) of a member and product. */
    private void order(String id, String member, String product, String from, String to, String allowed, String count) {
        // The order is stored with string fields. Category "5" and the product name are fixed
        // whatever product id is passed.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("product_id", product);
        order.addProperty("order_member_id", member);
        order.addProperty("max_booking_allowed", allowed);
        order.addProperty("category_id", "5");
        order.addProperty("booking_count", count);
        order.addProperty("product_name", "Swimming coaching");
        order.addProperty("booked_from_date", from);
        order.addProperty("booked_to_date", to);
        server.store().getAsJsonArray("slot_orders").add(order);
    }

    private JsonObject order(String id) {
        // Searches club_orders in order for a matching order_id. An AssertionError makes the test
        // fail with the missing id.
        for (com.google.gson.JsonElement order : server.store().getAsJsonArray("club_orders")) {
            if (id.equals(order.getAsJsonObject().get("order_id").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** Reserves a slot as the reserve-slot screen does; the server's message. */
    private String reserve(String order, String product, String slot, String member, String date, String category) throws Exception {
        // The answer's success flag is not checked, so granted and refused reservations both
        // return their message.
        Object answer = service.bookSlotAPI(order, product, slot, member, "8", date, category, "0").execute().body();
        return new Gson().toJsonTree(answer).getAsJsonObject().getAsJsonObject("data").get("message").getAsString();
    }

    private JsonObject slotDays(String order) throws Exception {
        Object answer = service.getBookingSlotByOrderIDAPI(order).execute().body();
        JsonObject json = new Gson().toJsonTree(answer).getAsJsonObject();
        // Asserts success 1, so any refusal fails the test here and not later on a missing slots
        // object.
        assertEquals(1, json.get("success").getAsInt());
        return json.getAsJsonObject("data").getAsJsonObject("slots");
    }

    private String slotsRefusal(String order) throws Exception {
        JsonObject json = new Gson().toJsonTree(service.getBookingSlotByOrderIDAPI(order).execute().body()).getAsJsonObject();
        // Asserts success 0, so a listing that unexpectedly succeeds fails the test.
        assertEquals(0, json.get("success").getAsInt());
        return json.getAsJsonObject("data").get("message").getAsString();
    }

    /** The pool session's slots of a day as the member sees them. */
    private List<String> day(String member, String date) throws Exception {
        // Category 5, product 20 and the 06:00 to 10:00 window are fixed, so each call lists the
        // same four slots for the given member and date.
        BookingSlotOfDailyProductsAPI answer = service.getListOfAvailableSlots("5", "20", date, "1", "1", member, "06:00", "10:00")
                .execute().body();
        List<String> slots = new ArrayList<>();
        // Each slot becomes one line giving its id, total bookings, whether it is the member's
        // own, whether it is offered, and whether a booking of it is in process.
        for (Slot slot : answer.getData().getSlots()) {
            slots.add(slot.getSlotId() + " booked " + slot.getTotalBookingDone() + " mine " + slot.getAlreadyBooked()
                    + " allowed " + slot.getBookingAllowed() + " process " + slot.getInProcess());
        }
        return slots;
    }

    /**
     * Two overloads cover the two response types that carry a data message, and each asserts the
     * call failed.
     */
    private static String refusal(ClubOrderResponse answer) {
        assertEquals(0, (int) answer.getSuccess());
        return answer.getData().getMessage();
    }

    private static String refusal(BookingSlotOfDailyProductsAPI answer) {
        assertEquals(0, (int) answer.getSuccess());
        return answer.getData().getMessage();
    }

    private static List<String> ids(ClubProducts answer) {
        // Products are collected in the server's order after success is asserted, so an empty list
        // means no matches, not a refusal.
        assertEquals(1, (int) answer.getSuccess());
        List<String> ids = new ArrayList<>();
        for (Product product : answer.getData().getProducts()) {
            ids.add(product.getId());
        }
        return ids;
    }
}
