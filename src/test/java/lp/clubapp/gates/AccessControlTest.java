/*
 * Drives the access-control screen end to end. A signed-in member opens it from home and taps a
 * sport tile or the entry button. scan then plays the platform's side of the Bluetooth discovery
 * the screen started. Each test checks the toast, dialog or loader the screen shows, and the last
 * row the server appended to gate_access_log. The server's checkUserAccess rules are also called
 * directly through the Retrofit service. Tests edit server.store() before signing in so the server
 * answers from the changed members, sports and bookings, and log sizes taken first show which
 * paths write a row.
 */
package lp.clubapp.gates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.AccessControlHomeFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.retrofit.ApiUtils;

public class AccessControlTest extends AppTestBase {

    /**
     * Gate addresses the tests announce or post. scan names MAIN_ENTRY and POOL_GATE after their
     * gates and any other address Court gate. MAIN_EXIT is never scanned; it is only sent straight
     * to the server.
     */
    private static final String POOL_GATE = "B8:27:EB:4A:10:01";
    private static final String COURT_GATE = "B8:27:EB:4A:10:02";
    private static final String MAIN_ENTRY = "B8:27:EB:4A:10:0A";
    private static final String MAIN_EXIT = "B8:27:EB:4A:10:0B";

    @Test
    public void memberOpensTheGateOfHerBookedSport() {
        // The phone's own Bluetooth address comes from secure settings, and the access row's
        // mac_address must equal it.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "4C:11:AE:00:00:01");
        signedIn(1);
        MainActivity main = main();
        AccessControlHomeFragment screen = accessControl(main);
        RecyclerView tiles = screen.getView().findViewById(R.id.rv_common_gri);
        assertEquals("ACCESS CONTROL", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // laidOut forces a measure and layout so the adapter binds its rows before texts reads
        // them.
        assertTrue(texts(laidOut(tiles)).contains("Swimming"));

        // The tile is found by its text, so the test does not rely on where Swimming sits in the
        // grid.
        clickItem(tiles, texts(tiles).indexOf("Swimming"));
        scan(POOL_GATE);
        // The toast carries the server's result and the name scan gave POOL_GATE. Waiting on it
        // covers the network round trip that settle alone may not.
        waitUntil("the gate's answer", () -> ("SUCCESS Pool gate").equals(latestToast()));

        JsonObject opened = lastAccess();
        assertEquals("1", opened.get("user_id").getAsString());
        assertEquals(POOL_GATE, opened.get("pi_id").getAsString());
        assertEquals(1, opened.get("category_id").getAsInt());
        assertEquals("4C:11:AE:00:00:01", opened.get("mac_address").getAsString());
        assertEquals("Granted", opened.get("status").getAsString());
        // The loader must be hidden again once the answer is in.
        assertEquals(View.GONE, main.findViewById(R.id.gif_loader).getVisibility());
    }

    @Test
    public void theEntryGateButtonAsksForTheEntryGate() {
        signedIn(2);
        MainActivity main = main();
        AccessControlHomeFragment screen = accessControl(main);

        click(screen.getView().findViewById(R.id.btn_entry));
        // COURT_GATE is found first and must be passed over, because the entry button asks for
        // MAIN_ENTRY; the row's pi_id shows the second device was used.
        scan(COURT_GATE, MAIN_ENTRY);
        waitUntil("the gate's answer", () -> ("SUCCESS Main entry").equals(latestToast()));

        JsonObject opened = lastAccess();
        assertEquals("2", opened.get("user_id").getAsString());
        assertEquals(MAIN_ENTRY, opened.get("pi_id").getAsString());
        assertEquals(10, opened.get("category_id").getAsInt());
        assertEquals("Granted", opened.get("status").getAsString());
    }

    @Test
    public void refusedAccessShowsNoSuccessAndIsKept() {
        // An expiry of yesterday makes the membership lapsed for the server, which still logs the
        // attempt, as Denied.
        member(1).addProperty("expiry_date", LocalDate.now().minusDays(1).toString());
        signedIn(1);
        MainActivity main = main();
        AccessControlHomeFragment screen = accessControl(main);
        int kept = server.store().getAsJsonArray("gate_access_log").size();

        click(screen.getView().findViewById(R.id.btn_entry));
        scan(MAIN_ENTRY);
        // No success toast will come, so the wait is on a new log row plus the hidden loader.
        waitUntil("the gate's answer", () -> server.store().getAsJsonArray("gate_access_log").size() > kept
                && main.findViewById(R.id.gif_loader).getVisibility() == View.GONE);
        // Runs what the answer posted before the toast is read.
        settle();

        // The only toast is the one from discovery, so the denial produced no SUCCESS toast.
        assertEquals("Found device Main entry", latestToast());
        assertEquals("Denied", lastAccess().get("status").getAsString());
        assertEquals(MAIN_ENTRY, lastAccess().get("pi_id").getAsString());
    }

    /** A faded tile, a gate out of range and Bluetooth turned off are answered on the screen alone. */
    @Test
    public void theScreenAnswersWhatNeedsNoServer() {
        // This booking window lies wholly ahead: on day D it runs from D plus six months to D plus
        // eight months, so today is outside it, and the dialog quotes both ends.
        String from = LocalDate.now().plusMonths(6).toString();
        String to = LocalDate.now().plusMonths(8).toString();
        // Index 1 of active_sports is Tennis. It is disabled and given only the future booking
        // above, so its tile must be answered before any scan.
        JsonObject tennis = server.store().getAsJsonArray("active_sports").get(1).getAsJsonObject();
        tennis.addProperty("enable", 0);
        JsonObject later = new JsonObject();
        later.addProperty("user_id", "1");
        later.addProperty("sport_id", tennis.get("id").getAsString());
        later.addProperty("booked_from_date", from);
        later.addProperty("booked_to_date", to);
        server.store().getAsJsonArray("sport_bookings").add(later);
        int kept = server.store().getAsJsonArray("gate_access_log").size();
        signedIn(1);
        MainActivity main = main();
        AccessControlHomeFragment screen = accessControl(main);
        RecyclerView tiles = screen.getView().findViewById(R.id.rv_common_gri);
        List<String> names = texts(laidOut(tiles));

        clickItem(tiles, names.indexOf("Tennis"));
        // Discovery never started for the faded tile.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(texts(dialog()).contains("Booking available from " + from + " - " + to));
        click(dialog().findViewById(R.id.btn_submit));

        clickItem(tiles, names.indexOf("Swimming"));
        // Swimming looks for POOL_GATE, but only COURT_GATE is in range, so the scan ends without
        // a match and the out-of-range dialog follows.
        scan(COURT_GATE);
        assertTrue(texts(dialog()).contains("Sorry. You are not in range of this facility"));
        assertEquals(View.GONE, main.findViewById(R.id.gif_loader).getVisibility());
        click(dialog().findViewById(R.id.btn_submit));

        // Only the state broadcast is sent; the screen reacts to it with the turn-on dialog.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        settle();
        assertTrue(texts(dialog()).contains("Please turn on your Bluetooth"));
        // None of the three answers reached the server, so the access log is the same length as
        // before.
        assertEquals(kept, server.store().getAsJsonArray("gate_access_log").size());

        // Back after a scan goes back to home, and no further.
        click(dialog().findViewById(R.id.btn_submit));
        // The home instance is kept so the back press can be shown to return to that same
        // fragment.
        Object home = main.getSupportFragmentManager().findFragmentByTag("home_fragment");
        main.onBackPressed();
        settle();
        assertSame(home, waitForScreen(main, HomeFragment.class));
    }

    /** checkUserAccess: who may pass which gate today, and the wrong requests. */
    @Test
    public void theServerDecidesFromTheMemberAndTheGate() throws Exception {
        int kept = server.store().getAsJsonArray("gate_access_log").size();

        // Member 2 has no Swimming booking at all. Member 1's booking, the first in
        // sport_bookings, is then ended yesterday, and it gets the same refusal.
        assertEquals("No booking of Swimming for today", refusal(2, POOL_GATE, 1));
        JsonObject booking = server.store().getAsJsonArray("sport_bookings").get(0).getAsJsonObject();
        booking.addProperty("booked_to_date", LocalDate.now().minusDays(1).toString());
        assertEquals("No booking of Swimming for today", refusal(1, POOL_GATE, 1));
        member(2).addProperty("expiry_date", LocalDate.now().minusDays(1).toString());
        assertEquals("Your membership has expired", refusal(2, MAIN_ENTRY, 10));
        assertEquals(1, gate(2, MAIN_EXIT, 11).get("success").getAsInt());
        // The four calls so far, refused or granted, are each logged, hence kept plus 4; the last
        // one, through MAIN_EXIT, was granted.
        assertEquals(kept + 4, server.store().getAsJsonArray("gate_access_log").size());
        assertEquals("Granted", lastAccess().get("status").getAsString());

        // Malformed requests leave the log unchanged: a category that doesn't match the gate, an
        // unknown gate, no pi id and member 0. The count is still kept plus 4.
        assertEquals("Invalid category id", refusal(1, MAIN_ENTRY, 11));
        assertEquals("Unknown gate", refusal(1, "B8:27:EB:4A:10:FF", 10));
        assertEquals("Please provide pi id", refusal(1, null, 10));
        assertEquals("Member not found", refusal(0, MAIN_ENTRY, 10));
        assertEquals(kept + 4, server.store().getAsJsonArray("gate_access_log").size());
    }

    // ------------------------------------------------------------------------------ helpers


    /** Opens the access-control screen from home as a member does. */
    private AccessControlHomeFragment accessControl(MainActivity main) {
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        click(home.getView().findViewById(R.id.bottom_view_rl));
        return waitForScreen(main, AccessControlHomeFragment.class);
    }

    /**
     * The platform's part of a scan that the screen started: the devices in range are found one by
     * one until the screen cancels the scan, which then ends.
     */
    private void scan(String... inRange) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The screen starts discovery itself. Waiting for isDiscovering keeps the broadcasts after
        // that call.
        waitUntil("the scan to start", adapter::isDiscovering);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        settle();
        for (String address : inRange) {
            // Once the screen cancels discovery on finding its gate, the remaining addresses are
            // not announced, as on a device.
            if (!adapter.isDiscovering()) {
                break;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            String name = address.equals(MAIN_ENTRY) ? "Main entry" : address.equals(POOL_GATE) ? "Pool gate" : "Court gate";
            shadowOf(device).setName(name);
            // The name is set both on the device and as EXTRA_NAME, with a fixed signal strength,
            // so either can be read.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, name).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -58));
            settle();
        }
        // Cancelling here also ends a scan in which nothing matched. The finished broadcast then
        // lets the screen answer such a scan, as in the out-of-range case.
        adapter.cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        settle();
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 so RecyclerView binds view holders
     * without a real window. texts and clickItem need those bound rows.
     */
    private RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private View dialog() {
        // Fails the test unless the latest dialog is showing. It returns the decor view so texts
        // and findViewById search the whole dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private JsonObject lastAccess() {
        // The server appends to the log, so the last element is the latest attempt; this throws if
        // the log is empty.
        JsonArray log = server.store().getAsJsonArray("gate_access_log");
        return log.get(log.size() - 1).getAsJsonObject();
    }

    private JsonObject gate(int userId, String piId, int categoryId) throws Exception {
        // Calls checkUserAccess synchronously through execute, with null as the fifth argument and
        // the fixed value Android.
        Object body = ApiUtils.getRetrofitService().openGateMethod(ApiUtils.BASE_URL + "index.php?tag=checkUserAccess",
                userId, piId, categoryId, null, "Android").execute().body();
        // The body's type isn't fixed here, so it is written to JSON and read back with Gson as a
        // JsonObject.
        return new Gson().fromJson(new Gson().toJson(body), JsonElement.class).getAsJsonObject();
    }

    private String refusal(int userId, String piId, int categoryId) throws Exception {
        JsonObject answer = gate(userId, piId, categoryId);
        // A granted answer fails the test here; otherwise data.message is returned.
        assertNotEquals(1, answer.get("success").getAsInt());
        return answer.getAsJsonObject("data").get("message").getAsString();
    }
}
