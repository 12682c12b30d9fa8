/*
 * Walks the restaurant ordering flow as a member would, from the home screen's ORDER FOOD ONLINE
 * tile: the menu pages, the cart bar, the cart summary with its promo code and fare breakup, the
 * three shipping methods with their forms, the payment modes and the order confirmation. Each test
 * signs a member in, taps through MainActivity's fragments and waits on the store's state and the
 * loader before it asserts, because the server answers on its own threads. The helpers read the
 * store under its lock and return deep copies. Other tests call the Retrofit service directly to
 * check the server's refusals. The tall screen qualifier lets list views lay out every row,
 * because the row helpers read only laid-out children.
 */
package lp.clubapp.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ProductsClassWithFirstSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithSecondSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithThirdSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutSecondSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutThirdSubCategoriesFragment;
import lp.clubapp.fragment.RestaurantHomeDeliveryFragment;
import lp.clubapp.fragment.RestaurantMenuFragment;
import lp.clubapp.fragment.RestaurantOrderConfirmationFragment;
import lp.clubapp.fragment.RestaurantOrderOnTheGoFragment;
import lp.clubapp.fragment.RestaurantPaymentModeListFragment;
import lp.clubapp.fragment.RestaurantShippingMethodFragment;
import lp.clubapp.fragment.RestaurantTakeAwayFragment;
import lp.clubapp.fragment.RestaurantViewCartSummaryFragment;
import lp.clubapp.model_class.order_history.Datum;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import retrofit2.Call;

/**
 * Ordering food from the home screen's ORDER FOOD ONLINE tile, against the club server replacement:
 * the menu, the cart, the cart summary with a promo code, the shipping method and the payment mode,
 * up to the order's confirmation. The screen is tall, so that every list shows all its rows.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class FoodOrderTest extends AppTestBase {

    /**
     * Checks the tab titles and, for each of the six tabs, the fragment class the pager builds and
     * the texts of its list.
     */
    @Test
    public void theMenuShowsTheCategoriesSubCategoriesAndProductsOnEveryPage() {
        // Member 1 starts with no cart, so the cart bar stays hidden on the menu.
        MainActivity main = main(1);
        RestaurantMenuFragment menu = openMenu(main);
        assertEquals("ORDER FOOD ONLINE", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = menu.getView().findViewById(R.id.menu_tab_layout);
        List<String> tabTitles = new ArrayList<>();
        // Tab titles are read from the TabLayout in order, one per menu page.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Starters", "Soups", "Main Course", "Breads", "Desserts", "Beverages"), tabTitles);

        // Starters is shown with its first-level sub-category headings above the products.
        Fragment starters = page(menu, 0);
        assertTrue(starters instanceof ProductsClassWithFirstSubCategoriesFragment);
        assertEquals(Arrays.asList("Veg Starters", "Paneer Tikka", "₹ 220", "Hara Bhara Kebab", "₹ 180",
                "Non-Veg Starters", "Chicken Tikka", "₹ 260", "Fish Fingers", "₹ 280"), menuTexts(starters));
        // Soups has no sub-categories, so its list shows only products and prices.
        Fragment soups = page(menu, 1);
        assertTrue(soups instanceof ProductsClassWithoutSubCategoriesFragment);
        assertEquals(Arrays.asList("Tomato Soup", "₹ 120", "Chicken Clear Soup", "₹ 140"), menuTexts(soups));
        // Main Course groups its products under second-level sub-categories.
        Fragment mains = page(menu, 2);
        assertTrue(mains instanceof ProductsClassWithSecondSubCategoriesFragment);
        assertEquals(Arrays.asList("Indian", "Dal Makhani", "₹ 240", "Butter Chicken", "₹ 340",
                "Chinese", "Veg Hakka Noodles", "₹ 200", "Chilli Chicken", "₹ 280"), menuTexts(mains));
        // Breads has no second-level sub-categories, only products.
        Fragment breads = page(menu, 3);
        assertTrue(breads instanceof ProductsClassWithoutSecondSubCategoriesFragment);
        assertEquals(Arrays.asList("Butter Naan", "₹ 50", "Tandoori Roti", "₹ 30"), menuTexts(breads));
        // Desserts uses third-level sub-categories.
        Fragment desserts = page(menu, 4);
        assertTrue(desserts instanceof ProductsClassWithThirdSubCategoriesFragment);
        // Cakes has no products, so it shows no heading.
        assertEquals(Arrays.asList("Ice Creams", "Vanilla Ice Cream", "₹ 90", "Indian Sweets", "Gulab Jamun", "₹ 80"),
                menuTexts(desserts));
        // Beverages has no third-level sub-categories. A price with paise, 110.5, is shown as the
        // number is, without a second decimal.
        Fragment beverages = page(menu, 5);
        assertTrue(beverages instanceof ProductsClassWithoutThirdSubCategoriesFragment);
        assertEquals(Arrays.asList("Fresh Lime Soda", "₹ 70", "Cold Coffee", "₹ 110.5"), menuTexts(beverages));
        // Asha has no cart yet, so the cart bar stays hidden.
        assertEquals(View.GONE, menu.getView().findViewById(R.id.ll_ShowCart).getVisibility());
    }

    @Test
    public void productsAreAddedAndRemovedOnEveryPageAndTakeASpecialInstruction() {
        // Each row of the table is one tap: page index, product name, button id, product id and
        // the quantity the store must hold after the tap.
        MainActivity main = main(1);
        RestaurantMenuFragment menu = openMenu(main);
        Object[][] taps = {
                {0, "Paneer Tikka", R.id.btn_Add, "101", 1}, {0, "Paneer Tikka", R.id.btn_Plus, "101", 2},
                {1, "Tomato Soup", R.id.btn_Add, "201", 1},
                {2, "Dal Makhani", R.id.btn_Add, "301", 1},
                {3, "Butter Naan", R.id.btn_Add, "401", 1}, {3, "Butter Naan", R.id.btn_Plus, "401", 2},
                {3, "Butter Naan", R.id.btn_Minus, "401", 1},
                {4, "Gulab Jamun", R.id.btn_Add, "502", 1}, {4, "Gulab Jamun", R.id.btn_Minus, "502", 0},
                {5, "Cold Coffee", R.id.btn_Add, "602", 1}};
        // The test waits after each tap until the store holds the new quantity and the loader is
        // gone, so the next tap acts on the updated row.
        for (Object[] tap : taps) {
            click(row(page(menu, (Integer) tap[0]), (String) tap[1]).findViewById((Integer) tap[2]));
            waitForCart(main, 1, (String) tap[3], (Integer) tap[4]);
        }
        // 2 x 220 + 120 + 240 + 50 + 110.50, before tax.
        assertEquals(Arrays.asList("6  Item in cart", "₹ 960.5"), cartBar(menu));
        // At quantity 0 the row shows its Add button again in place of the counter.
        View gulabJamun = row(page(menu, 4), "Gulab Jamun");
        assertEquals(View.VISIBLE, gulabJamun.findViewById(R.id.btn_Add).getVisibility());
        View paneer = row(page(menu, 0), "Paneer Tikka");
        assertEquals("2", ((TextView) paneer.findViewById(R.id.txtView_Answer)).getText().toString());
        // A product with units in the cart hides Add and shows the count instead.
        assertEquals(View.GONE, paneer.findViewById(R.id.btn_Add).getVisibility());

        // The special instruction button opens the menu's instruction panel for that row's
        // product.
        click(paneer.findViewById(R.id.btn_SpecialInst));
        assertEquals(View.VISIBLE, menu.specialInstructionRelativeLayout.getVisibility());
        ((EditText) menu.getView().findViewById(R.id.editTextSpInstruction)).setText("no onion");
        click(menu.getView().findViewById(R.id.textViewSubmitSpInstruction));
        waitUntil("the instruction to be saved", () -> "Special instruction saved".equals(latestToast()));
        // The store keeps the instruction as it was sent, percent-encoded, so the space arrives as
        // %20.
        assertEquals("no%20onion", item(1, "101").get("instruction").getAsString());
        assertEquals(View.GONE, menu.specialInstructionRelativeLayout.getVisibility());
    }

    @Test
    public void theCartSummaryShowsTheCartTakesAPromoCodeAndGoesOnToTheShippingMethods() {
        // Member 2's seeded cart holds two Paneer Tikka and one Tomato Soup: 440 + 120 = 560 for 3
        // items.
        MainActivity main = main(2);
        RestaurantMenuFragment menu = openMenu(main);
        // Vikram's cart from the seed: its quantities show on the menu.
        assertEquals(Arrays.asList("3  Item in cart", "₹ 560.0"), cartBar(menu));
        assertEquals("2", ((TextView) row(page(menu, 0), "Paneer Tikka").findViewById(R.id.txtView_Answer)).getText().toString());

        RestaurantViewCartSummaryFragment cart = openCart(main, menu);
        assertEquals("CART SUMMARY", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // Sub total 560 plus 5 % GST is 560 × 1.05 = 588.00.
        assertEquals(Arrays.asList("₹ 560.0", "3 Item in Cart", "₹ 588.00"), cartTotals(cart));
        assertEquals(Arrays.asList("Paneer Tikka", "X ₹ 220", "₹ 440.0", "less spicy", "2", "−", "+"), texts(cartRow(cart, "Paneer Tikka")));
        assertEquals(Arrays.asList("Tomato Soup", "X ₹ 120", "₹ 120.0", "1", "−", "+"), texts(cartRow(cart, "Tomato Soup")));

        // One more soup makes 680 for 4 items, and 680 × 1.05 = 714.00.
        click(cartRow(cart, "Tomato Soup").findViewById(R.id.btn_Plus));
        waitForCart(main, 2, "201", 2);
        // The summary reloads after the store changes, so the test waits for the new total before
        // reading all three texts.
        waitUntil("the summary to reload", () -> cartTotals(cart).contains("₹ 714.00"));
        assertEquals(Arrays.asList("₹ 680.0", "4 Item in Cart", "₹ 714.00"), cartTotals(cart));

        // The promo panel is hidden until "have a promo code" is tapped.
        click(cart.getView().findViewById(R.id.textView_have_PromoCode));
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.rl_promo_code).getVisibility());
        ((EditText) cart.getView().findViewById(R.id.editTextPromo_code)).setText("club10");
        click(cart.getView().findViewById(R.id.submitPromo_code));
        waitUntil("the promo code", () -> cartTotals(cart).contains("₹ 642.60"));
        assertEquals("Promo code CLUB10 applied", latestToast());
        // 680 less 10 % is 612, and 5 % GST on it 30.60.
        click(cart.getView().findViewById(R.id.tv_fare_breakup));
        Dialog fares = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Close", "Amount: ₹ 680.00", "GST (CGST+SGST) @ 5%: ₹30.60", "Total Payable: ₹ 642.60"),
                texts(fares.findViewById(R.id.btn_close).getRootView()));
        click(fares.findViewById(R.id.btn_close));

        // The shipping screen carries the discounted total and the item count over from the
        // summary.
        RestaurantShippingMethodFragment shipping = continueToShipping(main, cart);
        assertEquals(Arrays.asList("4 Item in Cart", "₹ 642.60"), Arrays.asList(
                text(shipping, R.id.textView_ItemCount), text(shipping, R.id.textView_TotalAmount)));
        // The three shipping methods are listed in this order; row positions 0, 1 and 2 map to
        // method ids 1, 2 and 3 in the tests below.
        assertEquals(Arrays.asList("HOME DELIVERY", "TAKE AWAY", "ORDER ON THE GO"), shippingMethods(shipping));
    }

    @Test
    public void homeDeliveryTakesTheSavedAddressAndALocationOfTheArea() {
        // One Butter Chicken (302) at 340 and two Butter Naan (401) at 50 give 440, and 440 × 1.05
        // = 462.00.
        putCart(1, "302", 1, "401", 2);
        MainActivity main = main(1);
        RestaurantShippingMethodFragment shipping = continueToShipping(main, openCart(main, openMenu(main)));
        // Continue with no row chosen goes to home delivery and stores method id 1.
        click(shipping.getView().findViewById(R.id.textViewContinue));
        RestaurantHomeDeliveryFragment delivery = waitForScreen(main, RestaurantHomeDeliveryFragment.class);
        assertEquals("1", cart(1).get("shipment_method_id").getAsString());
        assertEquals("12 Sea View Apartments", text(delivery, R.id.editTextUserAddress));
        assertEquals("9800000001", text(delivery, R.id.editTextMobileNumber));
        Spinner area = delivery.getView().findViewById(R.id.aresSpinner);
        Spinner location = delivery.getView().findViewById(R.id.locationSpinner);
        // The spinner has to be laid out before its selection and its listener take effect.
        layout(area);
        // The saved area is chosen, its locations are fetched, and the saved location is chosen.
        assertEquals("Juhu", area.getSelectedItem());
        // Choosing the saved area fetches its locations; the count of 3 includes the "Select
        // Location" entry.
        waitUntil("Juhu's locations", () -> location.getCount() == 3);
        assertEquals(Arrays.asList("Select Location", "Juhu Tara Road", "JVPD Scheme"), items(location));
        assertEquals("Juhu Tara Road", location.getSelectedItem());

        click(delivery.getView().findViewById(R.id.textViewContinue));
        RestaurantPaymentModeListFragment payment = waitForScreen(main, RestaurantPaymentModeListFragment.class);
        // Home delivery adds nothing to the total: it stays 462.00.
        assertEquals(Arrays.asList("3 Item in Cart", "₹ 462.00"), Arrays.asList(
                text(payment, R.id.textView_ItemCount), text(payment, R.id.textView_TotalAmount)));
        JsonObject shipment = cart(1).getAsJsonObject("shipment");
        // The shipment is stored with exactly these four keys in this order, so the whole JSON
        // text is compared.
        assertEquals("{\"address\":\"12 Sea View Apartments\",\"area\":\"Juhu\",\"location\":\"Juhu Tara Road\","
                + "\"mobile\":\"9800000001\"}", shipment.toString());
    }

    @Test
    public void takeAwayAndOrderOnTheGoTakeAPickUpTime() {
        MainActivity main = main(2);
        RestaurantShippingMethodFragment shipping = continueToShipping(main, openCart(main, openMenu(main)));
        // Row 1 is TAKE AWAY, stored as method id 2.
        chooseRow(shipping.getView().findViewById(R.id.listView_ShippingMethod), 1);
        click(shipping.getView().findViewById(R.id.textViewContinue));
        RestaurantTakeAwayFragment takeAway = waitForScreen(main, RestaurantTakeAwayFragment.class);
        assertEquals("2", cart(2).get("shipment_method_id").getAsString());
        click(takeAway.getView().findViewById(R.id.editText_Time_pick));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker to 19:05, which the field shows in the 12-hour form "7: 05:
        // PM". The store saves it as "7:05 PM".
        picker.updateTime(19, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("7: 05: PM", text(takeAway, R.id.editText_Time_pick));
        ((EditText) takeAway.getView().findViewById(R.id.instruction)).setText("Pack the soup separately");
        click(takeAway.getView().findViewById(R.id.textViewContinue));
        waitForScreen(main, RestaurantPaymentModeListFragment.class);
        assertEquals("{\"pickup_time\":\"7:05 PM\",\"instruction\":\"Pack the soup separately\"}",
                cart(2).get("shipment").toString());

        // Two pops leave the payment modes and then the take-away form, back to the shipping
        // methods.
        main.getSupportFragmentManager().popBackStack();
        main.getSupportFragmentManager().popBackStack();
        shipping = waitForScreen(main, RestaurantShippingMethodFragment.class);
        // Row 2 is ORDER ON THE GO, method id 3.
        chooseRow(shipping.getView().findViewById(R.id.listView_ShippingMethod), 2);
        click(shipping.getView().findViewById(R.id.textViewContinue));
        RestaurantOrderOnTheGoFragment onTheGo = waitForScreen(main, RestaurantOrderOnTheGoFragment.class);
        assertEquals("3", cart(2).get("shipment_method_id").getAsString());
        // Choosing another method drops the take-away shipment saved before.
        assertFalse(cart(2).has("shipment"));
        // No pick-up point chosen yet: the screen asks for one.
        click(onTheGo.getView().findViewById(R.id.textViewContinue));
        assertEquals("Select Pickup Point", latestToast());
        Spinner points = onTheGo.getView().findViewById(R.id.pickUpPointSpinner);
        layout(points);
        // Entry 0 of the pick-up points is the placeholder, so 1 is the first real point.
        choose(points, 1);
        click(onTheGo.getView().findViewById(R.id.textViewContinue));
        waitForScreen(main, RestaurantPaymentModeListFragment.class);
        // The pick-up time is filled in by the screen, so only its 12-hour form is checked, not
        // its value.
        assertTrue(cart(2).getAsJsonObject("shipment").get("pickup_time").getAsString().matches("([1-9]|1[0-2]):[0-5][0-9] (AM|PM)"));
        assertEquals("Lokhanwala Circle", cart(2).getAsJsonObject("shipment").get("pickup_point").getAsString());
    }

    @Test
    public void cashOnDeliveryWithChangeConfirmsTheOrderWhichEmptiesTheCartAndShowsInTheHistory() throws Exception {
        putCart(1, "302", 1, "401", 2);
        MainActivity main = main(1);
        // toPayment goes through home delivery to the saved address, so the total is the same
        // 462.00.
        RestaurantPaymentModeListFragment payment = toPayment(main);
        ListView methods = payment.getView().findViewById(R.id.listView_PaymentMode);
        layout(methods);
        // Use My Credits and Paytm are hidden.
        assertEquals(Arrays.asList("Cash On Delivery", "PayUMoney"), rowTexts(methods, R.id.textView_PaymentName));

        // Choosing Cash On Delivery opens the panel that asks for change.
        chooseRow(methods, 0);
        assertEquals(View.VISIBLE, payment.getView().findViewById(R.id.ll_bringChange).getVisibility());
        // A 500 note covers the 462.00 total, so the change is kept.
        click(payment.getView().findViewById(R.id.radioButton_change_500));
        click(payment.getView().findViewById(R.id.textViewCloseView));
        // The test waits for both the stored change amount and the loader, since the toast and the
        // list refresh come with the answer.
        waitUntil("the change to be saved", () -> cart(1).has("change_amount") && loaderGone(main));
        assertEquals("Our delivery person will bring change for ₹ 500.00", latestToast());
        assertEquals("1", cart(1).get("payment_method_id").getAsString());
        layout(methods);
        // The first row's second and third texts show the change note and the selected mark.
        assertEquals(Arrays.asList("(₹ 500 Change)", "Selected"), texts(methods.getChildAt(0)).subList(1, 3));

        // Continue places the order; the confirmation shows the new order number, 7002.
        click(payment.getView().findViewById(R.id.textViewContinue));
        RestaurantOrderConfirmationFragment confirmation = waitForScreen(main, RestaurantOrderConfirmationFragment.class);
        assertEquals("YOUR ORDER HAS BEEN PLACED SUCCESSFULLY \n ORDER NUMBER : 7002", text(confirmation, R.id.textView_Order));
        assertEquals("Your order has been placed", latestToast());
        // Placing the order deletes the member's cart from the store.
        assertNull(cartOrNull(1));
        JsonObject order = order("7002");
        // The stored order has subtotal 462.00 with cash on delivery and a 500 change note.
        assertEquals(Arrays.asList("7002", "1", "Confirmed", "462.00", "Home Delivery", "Cash On Delivery", "500"),
                Arrays.asList(str(order, "virtuemart_order_id"), str(order, "user_id"), str(order, "order_status"),
                        str(order, "order_subtotal"), str(order, "shipmentmethod"), str(order, "paymentmethod_method"),
                        str(order, "change_amount")));
        // The order history of the member's account reads the order.
        List<String> history = new ArrayList<>();
        // The history call is made directly and executed on the test thread, and its rows are read
        // as the account screen would get them.
        for (Datum row : ApiUtils.getRetrofitService().getOrderHistory(1).execute().body().getData()) {
            history.add(row.getVirtuemartOrderId() + ": " + row.getOrderItemName() + ", " + row.getProductQuantity()
                    + " items, " + row.getOrderSubtotal());
        }
        assertTrue(history.toString(), history.contains("7002: Butter Chicken, Butter Naan, 3 items, 462.00"));
    }

    @Test
    public void theVegAndNonVegFiltersShowOnlyTheirProducts() {
        RestaurantMenuFragment menu = openMenu(main(1));
        // The Veg filter leaves only the veg sub-category and its products on the starters page.
        click(menu.getView().findViewById(R.id.textViewVeg));
        assertEquals(Arrays.asList("Veg Starters", "Paneer Tikka", "₹ 220", "Hara Bhara Kebab", "₹ 180"), menuTexts(page(menu, 0)));
        click(menu.getView().findViewById(R.id.textViewNonVeg));
        // The Non-Veg filter applies to every page: the soups page keeps only its chicken soup.
        assertEquals(Arrays.asList("Non-Veg Starters", "Chicken Tikka", "₹ 260", "Fish Fingers", "₹ 280"), menuTexts(page(menu, 0)));
        assertEquals(Arrays.asList("Chicken Clear Soup", "₹ 140"), menuTexts(page(menu, 1)));
        click(menu.getView().findViewById(R.id.textViewNonVeg));
        // Tapped again, the filter is off.
        assertEquals(Arrays.asList("Tomato Soup", "₹ 120", "Chicken Clear Soup", "₹ 140"), menuTexts(page(menu, 1)));
    }

    @Test
    public void eachMemberHasHisOwnCartWhichGoesWithItsLastUnit() {
        // Member 1's menu shows no quantities from member 2's cart.
        MainActivity main = main(1);
        RestaurantMenuFragment menu = openMenu(main);
        // Vikram's cart is not Asha's.
        assertEquals(View.VISIBLE, row(page(menu, 0), "Paneer Tikka").findViewById(R.id.btn_Add).getVisibility());
        click(row(page(menu, 1), "Tomato Soup").findViewById(R.id.btn_Add));
        waitForCart(main, 1, "201", 1);
        assertEquals(Arrays.asList("1  Item in cart", "₹ 120.0"), cartBar(menu));
        click(row(page(menu, 1), "Tomato Soup").findViewById(R.id.btn_Minus));
        // Removing the last unit deletes the whole cart, so cartOrNull returns null and the cart
        // bar hides.
        waitForCart(main, 1, "201", 0);
        assertNull(cartOrNull(1));
        assertEquals(View.GONE, menu.getView().findViewById(R.id.ll_ShowCart).getVisibility());
        assertEquals(View.VISIBLE, row(page(menu, 1), "Tomato Soup").findViewById(R.id.btn_Add).getVisibility());
        // Member 2's cart keeps its quantities of 2 and 1.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(item(2, "101").get("qty").getAsInt(), item(2, "201").get("qty").getAsInt()));

        click(row(page(menu, 0), "Paneer Tikka").findViewById(R.id.btn_Add));
        waitForCart(main, 1, "101", 1);
        click(row(page(menu, 0), "Paneer Tikka").findViewById(R.id.btn_SpecialInst));
        EditText instruction = menu.getView().findViewById(R.id.editTextSpInstruction);
        // Submitting an empty instruction sets an error on the field and keeps the panel open.
        click(menu.getView().findViewById(R.id.textViewSubmitSpInstruction));
        assertEquals("Please write special instruction", String.valueOf(instruction.getError()));
        assertEquals(View.VISIBLE, menu.specialInstructionRelativeLayout.getVisibility());
        // The cart was ordered meanwhile, from another phone: the server has no such line any more.
        synchronized (server.store()) {
            // JsonArray.remove matches by equality, and a JsonObject equals its deep copy, so the
            // copy cart(1) returns finds and removes the stored cart. The change is made under the
            // store's lock.
            server.store().getAsJsonArray("restaurant_carts").remove(cart(1));
        }
        instruction.setText("extra cheese");
        click(menu.getView().findViewById(R.id.textViewSubmitSpInstruction));
        // The server refuses an instruction for a cart that no longer exists, and the app closes
        // the panel with the error toast.
        waitUntil("the refusal", () -> "Error, Please try again".equals(latestToast()));
        assertEquals(View.GONE, menu.specialInstructionRelativeLayout.getVisibility());
    }

    @Test
    public void aPromoCodeChangesTheTotalsOnlyWhereTheStoreHoldsItAndItsMinimumIsMet() {
        MainActivity main = main(2);
        RestaurantViewCartSummaryFragment cart = openCart(main, openMenu(main));
        View panel = cart.getView().findViewById(R.id.rl_promo_code);
        EditText code = cart.getView().findViewById(R.id.editTextPromo_code);
        click(cart.getView().findViewById(R.id.textView_have_PromoCode));
        // An empty code gets a field error without a request, and the panel stays open.
        click(cart.getView().findViewById(R.id.submitPromo_code));
        assertEquals("Enter promo code", String.valueOf(code.getError()));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // An unknown code closes the panel, and the cart stores no code and keeps its totals.
        code.setText("FREEFOOD");
        click(cart.getView().findViewById(R.id.submitPromo_code));
        waitUntil("the answer", () -> loaderGone(main));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(cart(2).has("promo_code"));
        assertEquals(Arrays.asList("₹ 560.0", "3 Item in Cart", "₹ 588.00"), cartTotals(cart));

        click(cart.getView().findViewById(R.id.textView_have_PromoCode));
        // The line figures match spreading the flat 100 by amount: Paneer Tikka's 440 of 560 takes
        // 100 × 440 / 560 = 78.57, leaving 361.43. Over two units that is 180.715, shown as
        // 180.72.
        code.setText("FLAT100");
        click(cart.getView().findViewById(R.id.submitPromo_code));
        // 560 less 100 is 460, and 5 % GST on it 23.
        waitUntil("the promo code", () -> cartTotals(cart).contains("₹ 483.00"));
        // Its line's share of the discount, 78.57, leaves 361.43, shown beside the struck-through prices before it.
        assertEquals(Arrays.asList("Paneer Tikka", "X ₹ 180.72", "X ₹ 220", "₹ 361.43", "₹ 440", "less spicy", "2", "−", "+"),
                texts(cartRow(cart, "Paneer Tikka")));
        // Below the code's minimum of 500 the discount goes, while the cart keeps the code.
        click(cartRow(cart, "Paneer Tikka").findViewById(R.id.btn_Minus));
        waitForCart(main, 2, "101", 1);
        // One Paneer Tikka at 220 and the soup at 120 come to 340, under the minimum of 500, so
        // there is no discount: 340 × 1.05 = 357.00.
        waitUntil("the summary to reload", () -> cartTotals(cart).contains("₹ 357.00"));
        assertEquals("FLAT100", cart(2).get("promo_code").getAsString());
    }

    @Test
    public void homeDeliveryWantsAnAreaALocationAnAddressAndAMobileNumberAndSavesTheAddress() {
        // Member 2 has no saved address or area, so every field has to be chosen or typed in.
        MainActivity main = main(2);
        RestaurantShippingMethodFragment shipping = continueToShipping(main, openCart(main, openMenu(main)));
        click(shipping.getView().findViewById(R.id.textViewContinue));
        RestaurantHomeDeliveryFragment delivery = waitForScreen(main, RestaurantHomeDeliveryFragment.class);
        // Vikram has no saved address: only his mobile number is filled in.
        assertEquals(Arrays.asList("", "9800000002"), Arrays.asList(
                text(delivery, R.id.editTextUserAddress), text(delivery, R.id.editTextMobileNumber)));
        Spinner area = delivery.getView().findViewById(R.id.aresSpinner);
        Spinner location = delivery.getView().findViewById(R.id.locationSpinner);
        layout(area);
        // The area list starts with its "Select Area" placeholder.
        assertEquals(Arrays.asList("Select Area", "Andheri West", "Juhu"), items(area));
        View next = delivery.getView().findViewById(R.id.textViewContinue);
        click(next);
        // Continue checks the fields in order and toasts the first one that is missing.
        assertEquals("Select Area", latestToast());

        choose(area, 1);
        // Andheri West has three locations besides the placeholder, and the location spinner
        // starts on the placeholder.
        waitUntil("Andheri West's locations", () -> location.getCount() == 4);
        assertEquals("Select Location", location.getSelectedItem());
        choose(location, 1);
        click(next);
        assertEquals("Enter Address", latestToast());
        // Another area wants its own location again.
        choose(area, 2);
        waitUntil("Juhu's locations", () -> location.getCount() == 3);
        click(next);
        // Switching to Juhu resets the location to its placeholder, so Continue asks for one
        // again.
        assertEquals("Select Location", latestToast());
        choose(area, 1);
        waitUntil("Andheri West's locations", () -> location.getCount() == 4);
        choose(location, 1);

        ((EditText) delivery.getView().findViewById(R.id.editTextUserAddress)).setText("4 Palm Court");
        ((EditText) delivery.getView().findViewById(R.id.editTextMobileNumber)).setText("98000");
        // A five-digit mobile number passes the screen's own checks and reaches the server, which
        // refuses it, so no shipment is saved.
        click(next);
        waitUntil("the refusal", () -> "Error, Please try again".equals(latestToast()));
        assertFalse(cart(2).has("shipment"));

        ((EditText) delivery.getView().findViewById(R.id.editTextMobileNumber)).setText("9800000002");
        click(next);
        waitForScreen(main, RestaurantPaymentModeListFragment.class);
        // Location 1 of Andheri West is Lokhanwala.
        assertEquals("Lokhanwala", cart(2).getAsJsonObject("shipment").get("location").getAsString());
        // The new address is the second entry of restaurant_addresses, after the seeded one.
        JsonObject saved = server.store().getAsJsonArray("restaurant_addresses").get(1).getAsJsonObject();
        assertEquals(Arrays.asList("2", "4 Palm Court", "9800000002", "Andheri West"), Arrays.asList(
                str(saved, "user_id"), str(saved, "address"), str(saved, "mobile"), str(saved, "select_area")));
    }

    @Test
    public void thePaymentModeWantsAChoiceAndAChangeNoteThatCoversTheTotal() {
        putCart(1, "302", 1, "401", 2);
        MainActivity main = main(1);
        RestaurantPaymentModeListFragment payment = toPayment(main);
        ListView methods = payment.getView().findViewById(R.id.listView_PaymentMode);
        // Continue with no payment mode chosen only toasts.
        click(payment.getView().findViewById(R.id.textViewContinue));
        assertEquals("Please select payment method", latestToast());

        chooseRow(methods, 0);
        click(payment.getView().findViewById(R.id.radioButton_change_100));
        click(payment.getView().findViewById(R.id.textViewCloseView));
        // The payment method is saved even though the change is not.
        waitUntil("the answers", () -> cart(1).has("payment_method_id") && loaderGone(main));
        // A note of 100 doesn't cover 462.00.
        assertFalse(cart(1).has("change_amount"));

        // Choosing the second mode stores method id 3 and gives the cart its order id, 7002.
        chooseRow(methods, 1);
        waitUntil("the answer", () -> "3".equals(str(cart(1), "payment_method_id")) && loaderGone(main));
        layout(methods);
        // Selecting another mode moves the Selected mark to its row.
        assertEquals(Arrays.asList("PayUMoney", "Selected"), texts(methods.getChildAt(1)));
        assertEquals("7002", str(cart(1), "order_id"));
    }

    @Test
    public void theServerRefusesWrongCartAndCheckoutRequests() throws Exception {
        // These calls go straight to the server through the app's service, without any screen.
        RetroFitService service = ApiUtils.getRetrofitService();
        // Each request's tag is passed as a query parameter on the index URL.
        String index = ApiUtils.BASE_URL + "index.php?tag=";
        // Product 999 does not exist, quantity 0 is refused, and member 0 does not exist.
        assertEquals("Product not found", service.addProduct(index + "addProductToCart", 1, "999", "1").execute().body().getData().getMessage());
        assertEquals("Invalid quantity", service.addProduct(index + "addProductToCart", 1, "101", "0").execute().body().getData().getMessage());
        assertEquals("Member not found", service.addProduct(index + "addProductToCart", 0, "101", "1").execute().body().getData().getMessage());
        // Removing a product that member 1 has no line for is refused by name.
        assertEquals("Tomato Soup is not in your cart",
                service.addProduct(index + "removeProductFromCart", 1, "201", "1").execute().body().getData().getMessage());
        // Member 1 has no cart, so a promo code cannot be applied.
        assertEquals("Your cart is empty", service.submitPromoCodeAPICall(index + "submitPromoCodeAPICall", "CLUB10", 1)
                .execute().body().getData().getMessage());

        // Vikram's cart: no shipping yet, then a wrong shipment method and a wrong pick-up time.
        assertEquals("{\"message\":\"Please choose how you get your order\"}", data(service.orderConfirmation(index + "orderConfirmation", 2)));
        assertEquals("Unknown shipment method", service.updateShipmentMethod(index + "updateShipmentMethod", 2, "9", "BT")
                .execute().body().getData().getMessage());
        // Method 2 is accepted, and take-away needs a pick-up time next.
        service.updateShipmentMethod(index + "updateShipmentMethod", 2, "2", "BT").execute();
        // Hour 13 is refused because pick-up times use the 12-hour form.
        assertEquals("Invalid pick-up time", service.updateShipmentAddressForTakeAway(index + "updateShipmentAddress", 2, "13", "5", "PM", "", null)
                .execute().body().getData().getMessage());
        // Hour 1, minute 5, PM is accepted, so the order now fails only on the payment method.
        service.updateShipmentAddressForTakeAway(index + "updateShipmentAddress", 2, "1", "5", "PM", "", null).execute();
        assertEquals("{\"message\":\"Please select payment method\"}", data(service.orderConfirmation(index + "orderConfirmation", 2)));
        // Payment method id 9 does not exist.
        assertEquals("{\"message\":\"Unknown payment method\"}", data(service.updatePaymentRequest(index + "updatePaymentMethod", 2, 9)));
        // Change is refused because member 2's cart has no cash-on-delivery method.
        assertEquals("{\"message\":\"Change is brought only for cash on delivery\"}",
                data(service.updateChangeAmount(index + "updatePaymentMethod", 2, "500")));
        // None of the refused calls changed the cart's two lines or set a payment method.
        assertEquals(2, cart(2).getAsJsonArray("items").size());
        assertFalse(cart(2).has("payment_method_id"));
    }

    // ------------------------------------------------------------------------------ helpers

    private MainActivity main(int userId) {
        // Signs the member in before the main activity is built, so the screens load that member's
        // data.
        signedIn(userId);
        return main();
    }

    /** Taps the home screen's ORDER FOOD ONLINE tile and waits for the menu's pages. */
    private RestaurantMenuFragment openMenu(MainActivity main) {
        // Position 5 of the home list is the ORDER FOOD ONLINE tile.
        clickItem(main.findViewById(R.id.rv_home_items), 5);
        RestaurantMenuFragment menu = waitForScreen(main, RestaurantMenuFragment.class);
        ViewPager pager = menu.getView().findViewById(R.id.menu_view_pager);
        // The pages exist only once the menu's answer has set the pager's adapter and the loader
        // has gone.
        waitUntil("the menu's pages", () -> pager.getAdapter() != null && loaderGone(main));
        return menu;
    }

    /** Taps the tab of this page and returns the page's fragment. */
    private Fragment page(RestaurantMenuFragment menu, int position) {
        // Selecting the tab and laying the pager out makes the page's view exist before its
        // fragment is returned.
        TabLayout tabs = menu.getView().findViewById(R.id.menu_tab_layout);
        tabs.getTabAt(position).select();
        ViewPager pager = menu.getView().findViewById(R.id.menu_view_pager);
        layout(pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The rows of a page's product list, every group opened as the member taps its heading. */
    private List<View> rows(Fragment page) {
        // Pages with sub-categories use an expandable list and the others a plain list. Groups are
        // opened first so their product rows are laid out.
        ViewGroup list = page.getView().findViewById(R.id.expandableListView_restaurant_products);
        if (list == null) {
            list = page.getView().findViewById(R.id.listViewRecommanded);
        } else {
            ExpandableListView groups = (ExpandableListView) list;
            for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
                groups.expandGroup(g);
            }
        }
        // Only laid-out children are returned, which is why the screen is tall enough for every
        // row.
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Finds a row by its product name and fails the test when the page has no such row.
     */
    private View row(Fragment page, String product) {
        for (View row : rows(page)) {
            TextView name = row.findViewById(R.id.textView_ProductName);
            if (name != null && product.equals(name.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row of " + product);
    }

    /** Headings, names and prices that a page's list shows, in order. */
    private List<String> menuTexts(Fragment page) {
        // Only visible, non-empty texts are kept, so a hidden heading such as an empty category's
        // adds nothing.
        List<String> texts = new ArrayList<>();
        for (View row : rows(page)) {
            for (int id : new int[]{R.id.heading, R.id.textView_ProductName, R.id.textView_ProductPrice}) {
                TextView text = row.findViewById(id);
                if (text != null && text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    private List<String> cartBar(RestaurantMenuFragment menu) {
        // The bar must be visible before its texts are read, so a hidden bar fails the test here.
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.ll_ShowCart).getVisibility());
        return Arrays.asList(text(menu, R.id.textView_ItemCount), text(menu, R.id.textView_TotalAmount));
    }

    /** Taps the menu's cart bar and waits for the cart summary. */
    private RestaurantViewCartSummaryFragment openCart(MainActivity main, RestaurantMenuFragment menu) {
        click(menu.getView().findViewById(R.id.btn_ShowCart));
        RestaurantViewCartSummaryFragment cart = waitForScreen(main, RestaurantViewCartSummaryFragment.class);
        // The summary's list is laid out so cartRow can find its children.
        layout(cart.getView());
        return cart;
    }

    /** Sub total (the lines' sum), item count and the amount to pay, as the cart summary shows them. */
    private List<String> cartTotals(RestaurantViewCartSummaryFragment cart) {
        return Arrays.asList(text(cart, R.id.textView_SubTotalAmount), text(cart, R.id.textView_ItemCount),
                text(cart, R.id.textView_TotalAmount));
    }

    private View cartRow(RestaurantViewCartSummaryFragment cart, String product) {
        // Each call lays the list out again, so a row is read after a reload.
        ListView list = cart.getView().findViewById(R.id.listView_ItemSummary);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row is matched on its product name.
            if (product.equals(((TextView) list.getChildAt(i).findViewById(R.id.textView_ProductName)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row of " + product);
    }

    /** Taps Continue on the cart summary and waits for the shipping methods. */
    private RestaurantShippingMethodFragment continueToShipping(MainActivity main, RestaurantViewCartSummaryFragment cart) {
        click(cart.getView().findViewById(R.id.textViewContinue));
        // The shipping list is laid out so rows can be tapped right away.
        RestaurantShippingMethodFragment shipping = waitForScreen(main, RestaurantShippingMethodFragment.class);
        layout(shipping.getView());
        return shipping;
    }

    /**
     * Reads the name of each shipping method row, in list order.
     */
    private List<String> shippingMethods(RestaurantShippingMethodFragment shipping) {
        ListView list = shipping.getView().findViewById(R.id.listView_ShippingMethod);
        layout(list);
        return rowTexts(list, R.id.textView_ItemName);
    }

    /** From the menu to the payment modes by home delivery to the saved address, as the member goes. */
    private RestaurantPaymentModeListFragment toPayment(MainActivity main) {
        // Continue with no row chosen picks home delivery.
        RestaurantShippingMethodFragment shipping = continueToShipping(main, openCart(main, openMenu(main)));
        click(shipping.getView().findViewById(R.id.textViewContinue));
        RestaurantHomeDeliveryFragment delivery = waitForScreen(main, RestaurantHomeDeliveryFragment.class);
        Spinner location = delivery.getView().findViewById(R.id.locationSpinner);
        layout(delivery.getView());
        // This relies on the saved area having loaded its locations, so more than the placeholder
        // is present.
        waitUntil("the area's locations", () -> location.getCount() > 1);
        choose(location, 1);
        click(delivery.getView().findViewById(R.id.textViewContinue));
        return waitForScreen(main, RestaurantPaymentModeListFragment.class);
    }

    /** Taps a row of a list, as the member does. */
    private void chooseRow(ListView list, int position) {
        layout(list);
        // The position is also passed as the row id, and idling the looper runs the listener's
        // work.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks an entry of a spinner, as the member does in its drop-down: the spinner lays out the
     * entry and tells its listener once (Robolectric's one-argument setSelection would tell it twice).
     */
    private void choose(Spinner spinner, int position) {
        // The second argument false turns off the selection animation.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists a spinner's entries as text, placeholder included.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    /**
     * Reads one text view from each laid-out row of the list.
     */
    private static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The loader counts as gone when it is not VISIBLE, whether GONE or INVISIBLE.
     */
    private boolean loaderGone(MainActivity main) {
        return main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE;
    }

    /** Waits until the member's cart holds this quantity of the product and the screen has its answers. */
    private void waitForCart(MainActivity main, int userId, String productId, int quantity) {
        // A missing cart or line counts as quantity 0, so waiting for 0 waits for the line or cart
        // to go.
        waitUntil(productId + " x " + quantity + " in the cart", () -> {
            JsonObject item = item(userId, productId);
            return (item == null ? 0 : item.get("qty").getAsInt()) == quantity && loaderGone(main);
        });
    }

    /** Lets the window lay out its views, as a frame on the device does. */
    private void layout(View view) {
        // requestLayout marks the view, and idling the main looper runs the layout pass.
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------------------ the server's store

    /** Puts a cart for the member into the store: product ids and quantities. */
    private void putCart(int userId, Object... productsAndQuantities) {
        // The cart id is 5100 plus the member id. The arguments come in pairs of product id as a
        // String and quantity as an Integer.
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", String.valueOf(5100 + userId));
        cart.addProperty("user_id", String.valueOf(userId));
        JsonArray items = new JsonArray();
        for (int i = 0; i < productsAndQuantities.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("product_id", (String) productsAndQuantities[i]);
            item.addProperty("qty", (Integer) productsAndQuantities[i + 1]);
            // Each line starts with an empty instruction, as the server's own lines do.
            item.addProperty("instruction", "");
            items.add(item);
        }
        cart.add("items", items);
        server.store().getAsJsonArray("restaurant_carts").add(cart);
    }

    private JsonObject cartOrNull(int userId) {
        // The server changes its store on its own threads, holding the store's lock.
        synchronized (server.store()) {
            for (JsonElement cart : server.store().getAsJsonArray("restaurant_carts")) {
                if (cart.getAsJsonObject().get("user_id").getAsString().equals(String.valueOf(userId))) {
                    // A deep copy is returned, so the caller reads a snapshot that the server's
                    // threads cannot change while it is being read.
                    return cart.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private JsonObject cart(int userId) {
        JsonObject cart = cartOrNull(userId);
        // Fails the test when the member has no cart.
        assertTrue("no cart of " + userId, cart != null);
        return cart;
    }

    private JsonObject item(int userId, String productId) {
        JsonObject cart = cartOrNull(userId);
        // With no cart the loop runs over an empty array and returns null.
        for (JsonElement item : cart == null ? new JsonArray() : cart.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject order(String orderId) {
        // Finds the order by its virtuemart_order_id in restaurant_orders and fails the test when
        // it is missing.
        for (JsonElement order : server.store().getAsJsonArray("restaurant_orders")) {
            if (order.getAsJsonObject().get("virtuemart_order_id").getAsString().equals(orderId)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** The data of an answer that the app reads as an untyped object. */
    private static String data(Call<Object> call) throws IOException {
        // The untyped body is a map; its data entry is written back to JSON so the assertions
        // compare exact text.
        return new Gson().toJson(((Map<?, ?>) call.execute().body()).get("data"));
    }

    /**
     * Fails with a NullPointerException when the field is missing.
     */
    private static String str(JsonObject object, String name) {
        return object.get(name).getAsString();
    }
}
