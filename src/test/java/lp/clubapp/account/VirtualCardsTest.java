/*
 * Checks the virtual cards built from the member's coaching bookings, and the QR code screens. The
 * card list holds booked coachings; a booking appears once its order is confirmed. A card shows
 * the booking's details and a QR code, and the home screen's Qr Code tile shows a code for the
 * signed-in member. cards navigates from My Account to the card list, openCards waits for its
 * adapter, laidOut lays the list out so rows exist, and decode reads the QR image back with ZXing
 * so its text can be compared.
 */
package lp.clubapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.ProductHistoryForVirtualCardFragment;
import lp.clubapp.fragment.QRCodeGeneratorFragment;
import lp.clubapp.fragment.VirtualCardFragment;

/** The member's coaching virtual cards with their QR code, and the Qr Code tile of the home screen. */
public class VirtualCardsTest extends AppTestBase {

    /**
     * Adapter positions of the Qr Code tile in the home grid and of the cards row in My Account.
     */
    private static final int QR_CODE_TILE = 14, VIRTUAL_CARDS = 6;

    @Test
    public void thePaidCoachingBookingsAreCardsAndACardShowsTheMembersCode() throws Exception {
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openCards(main);
        List<String> shown = texts(laidOut(list));
        // The two cards are found wherever they sit in the list, as one run of six texts, three
        // per card.
        int at = Collections.indexOfSubList(shown, List.of("Tennis (Tennis coaching)", "Plan: Monthly", "Booked from: 05-12-2026",
                "Swimming (Swimming coaching)", "Plan: Quarterly", "Booked from: 01-12-2026"));
        assertTrue(shown.toString(), at >= 0);
        assertFalse(shown.contains("Badminton (Badminton coaching)"));

        // at is the index of the first card's first text. With three texts per row, at / 3 is that
        // card's row and +1 is the next card: if at is 3, row 1 holds the first card and row 2 is
        // clicked.
        clickItem(list, at / 3 + 1);
        VirtualCardFragment card = waitForScreen(main, VirtualCardFragment.class);
        View page = card.getView();
        assertEquals(": Asha Rao", text(page, R.id.card_name));
        assertEquals(": Swimming (Swimming coaching)", text(page, R.id.card_category));
        assertEquals(": Quarterly", text(page, R.id.card_plan));
        assertEquals(": 01-12-2026", text(page, R.id.card_book_from));
        assertEquals(": 28-02-2027", text(page, R.id.card_book_to));
        // The code decodes to the signed-in member's id, which is 1.
        assertEquals("1", decode(page.findViewById(R.id.iv_qr_code)));
    }

    @Test
    public void anUnpaidBookingIsNoCardUntilPaidAndAMemberWithoutCardsIsToldSo() {
        signedIn(1);
        MainActivity main = main();
        assertFalse(texts(laidOut(openCards(main))).contains("Badminton (Badminton coaching)"));
        // Marks stored order 6903 as confirmed while the list is open, so only a reload can show
        // its card.
        for (JsonElement order : server.store().getAsJsonArray("club_orders")) {
            if ("6903".equals(order.getAsJsonObject().get("order_id").getAsString())) {
                order.getAsJsonObject().addProperty("order_status", "Confirmed");
            }
        }
        // Back first, so openCards navigates from the account list again and the list is fetched
        // afresh.
        main.onBackPressed();
        assertTrue(texts(laidOut(openCards(main))).contains("Badminton (Badminton coaching)"));

        // Member 4 has no cards, so only the empty view appears.
        signedIn(4);
        MainActivity kabir = main();
        ProductHistoryForVirtualCardFragment none = cards(kabir);
        waitUntil("the empty view", () -> "Order history not available".equals(text(none.getView(), R.id.empty_title)));
    }

    @Test
    public void theQrCodeTileShowsTheSignedInMembersCode() throws Exception {
        signedIn(2);
        MainActivity main = main();
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        clickItem(home.getView().findViewById(R.id.rv_home_items), QR_CODE_TILE);
        View page = waitForScreen(main, QRCodeGeneratorFragment.class).getView();
        assertEquals("Vikram Rao", text(page, R.id.tv_member_name));
        assertEquals("ID: 2", text(page, R.id.tv_member_id));
        // The tile's code holds the member id, matching the "ID: 2" line above.
        assertEquals("2", decode(page.findViewById(R.id.iv_qr_code)));
        // The activity's toolbar title follows the screen being shown.
        assertEquals("QR CODE", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The card list, from its row of the my account tab. */
    private ProductHistoryForVirtualCardFragment cards(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        clickItem(waitForScreen(main, MyProfileRVHomeFragment.class).getView().findViewById(R.id.rv_profile_items), VIRTUAL_CARDS);
        return waitForScreen(main, ProductHistoryForVirtualCardFragment.class);
    }

    private RecyclerView openCards(MainActivity main) {
        RecyclerView list = cards(main).getView().findViewById(R.id.rv_product_history);
        waitUntil("the card list", () -> list.getAdapter() != null);
        return list;
    }

    /** The text of the QR code that the image view shows. */
    private static String decode(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable. getPixels copies ARGB ints row by row, with the
        // stride equal to the width, which is the layout RGBLuminanceSource expects.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer reduces luminance to black and white. decode throws when no QR code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static <V extends View> V laidOut(V view) {
        // Exact 1080x1920 measure and layout at the origin, so the RecyclerView creates its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
