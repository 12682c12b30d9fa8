/*
 * Checks the order of ConnectionState values that ConnectActivityLogic reports while it connects
 * to one bonded gate, discovers its services and reads the Device Name characteristic. Each test
 * builds the device with bondedGate and adds the fragment through connect, which records every
 * State notification in seen. It then fires Gatt callbacks through the shadow and drains the main
 * looper with idle. The two shadows in @Config let the byte address find the same device and post
 * every Gatt answer to the main looper. That is why each step needs idle or runOneTask to advance.
 */
package lp.clubapp.gates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.CONNECT_GATT;
import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.DISCOVER_SERVICES;
import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.FAILED;
import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.IDLE;
import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.READ_CHARACTERISTIC;
import static lp.clubapp.fragment.ConnectActivityLogic.ConnectionState.SUCCEEDED;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import lp.clubapp.AppTestBase;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ConnectActivityLogic;
import lp.clubapp.fragment.ConnectActivityLogic.ConnectionState;
import lp.clubapp.utils.UUIDs;

/**
 * Connecting to a gate's device and reading its name through ConnectActivityLogic, a retained
 * fragment without a view that publishes each step through State. The device is Robolectric's
 * Bluetooth stand-in: bonded, with the Generic Access service and its Device Name characteristic.
 */
@Config(shadows = {GateConnectionTest.ShadowGateAdapter.class, GateConnectionTest.ShadowGateGatt.class})
public class GateConnectionTest extends AppTestBase {

    // These bytes go in as the fragment's mac argument; ShadowGateAdapter formats them back into
    // text so they resolve to the POOL_GATE device.
    private static final String POOL_GATE = "B8:27:EB:4A:10:01";
    private static final byte[] POOL_GATE_BYTES = {(byte) 0xB8, 0x27, (byte) 0xEB, 0x4A, 0x10, 0x01};
    // A service other than UUIDs.UUID_SERVICE_GENERIC, so discovery finds no name characteristic.
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    // Each state reported, in order, starting with the IDLE the fragment reports when added. It is
    // cleared by hand when one test connects twice.
    private final List<ConnectionState> seen = new ArrayList<>();

    @Test
    public void connectsToTheGateAndReadsItsName() {
        // PROPERTY_READ lets ShadowGateGatt answer the read with the characteristic's value.
        BluetoothDevice device = bondedGate(nameService(BluetoothGattCharacteristic.PROPERTY_READ));
        ConnectActivityLogic logic = connect(main());
        BluetoothGatt gatt = latestGatt(device);

        // notifyConnection only reports the link as up; discovery and the read follow as idle
        // drains the posted answers.
        shadowOf(gatt).notifyConnection(POOL_GATE);
        idle();

        assertEquals(Arrays.asList(IDLE, CONNECT_GATT, DISCOVER_SERVICES, READ_CHARACTERISTIC, SUCCEEDED), seen);
        assertEquals(SUCCEEDED, logic.getConnectionState());
        // The bytes read are the value nameService set, so the right characteristic was read.
        assertEquals("Pool gate", new String(shadowOf(gatt).getLatestReadBytes()));
        // A finished attempt closes its Gatt.
        assertTrue(shadowOf(gatt).isClosed());
    }

    /** A drop while connecting forgets the bond and connects again; a drop during the read fails. */
    @Test
    public void dropsAreAnsweredByTheStepTheyComeIn() {
        BluetoothDevice device = bondedGate(nameService(BluetoothGattCharacteristic.PROPERTY_READ));
        connect(main());
        BluetoothGatt first = latestGatt(device);

        // The link drops with a non-zero status while still in CONNECT_GATT. The fragment removes
        // the bond, closes this Gatt and opens a second one, so CONNECT_GATT is reported twice and
        // the device holds two Gatts.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, 133, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        BluetoothGatt second = latestGatt(device);
        assertEquals(Arrays.asList(IDLE, CONNECT_GATT, CONNECT_GATT), seen);
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertTrue(shadowOf(first).isClosed());
        assertEquals(2, shadowOf(device).getBluetoothGatts().size());

        shadowOf(second).notifyConnection(POOL_GATE);
        // Runs main-looper tasks one at a time, at most 50, and stops at READ_CHARACTERISTIC so
        // the drop lands before the posted read answer. idle would run the read and end in
        // SUCCEEDED.
        for (int task = 0; task < 50 && seen.get(seen.size() - 1) != READ_CHARACTERISTIC; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(READ_CHARACTERISTIC, seen.get(seen.size() - 1));
        // After the drop fails the attempt and closes the Gatt, the queued read answer finds it
        // closed and is skipped.
        shadowOf(second).notifyDisconnection(POOL_GATE);
        idle();
        assertEquals(Arrays.asList(IDLE, CONNECT_GATT, CONNECT_GATT, DISCOVER_SERVICES, READ_CHARACTERISTIC, FAILED), seen);
        assertTrue(shadowOf(second).isClosed());
    }

    /** A device without the name service, or whose name can't be read, is not the gate. */
    @Test
    public void aGateWithoutAReadableNameFails() {
        // Discovery succeeds but offers no name service, so the attempt fails straight after
        // DISCOVER_SERVICES.
        BluetoothDevice device = bondedGate(new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        MainActivity main = main();
        connect(main);
        shadowOf(latestGatt(device)).notifyConnection(POOL_GATE);
        idle();
        assertEquals(Arrays.asList(IDLE, CONNECT_GATT, DISCOVER_SERVICES, FAILED), seen);
        assertTrue(shadowOf(latestGatt(device)).isClosed());

        // The same activity takes a second attempt, and seen is cleared so that attempt's states
        // are compared alone.
        seen.clear();
        // Properties 0 keep the characteristic but make ShadowGateGatt answer
        // GATT_READ_NOT_PERMITTED, so this attempt fails after READ_CHARACTERISTIC.
        device = bondedGate(nameService(0));
        connect(main);
        shadowOf(latestGatt(device)).notifyConnection(POOL_GATE);
        idle();
        assertEquals(Arrays.asList(IDLE, CONNECT_GATT, DISCOVER_SERVICES, READ_CHARACTERISTIC, FAILED), seen);
        assertTrue(shadowOf(latestGatt(device)).isClosed());
    }

    // ------------------------------------------------------------------------------ helpers

    private BluetoothGattService nameService(int properties) {
        // The properties argument alone decides whether ShadowGateGatt allows the read.
        BluetoothGattService service = new BluetoothGattService(UUIDs.UUID_SERVICE_GENERIC, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic name = new BluetoothGattCharacteristic(UUIDs.UUID_CHARACTERISTIC_DEVICE_NAME,
                properties, BluetoothGattCharacteristic.PERMISSION_READ);
        name.setValue("Pool gate");
        service.addCharacteristic(name);
        return service;
    }

    /** The pool gate's device, bonded to the phone, offering this service once connected. */
    private BluetoothDevice bondedGate(BluetoothGattService service) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(POOL_GATE);
        shadowOf(device).setName("Pool gate");
        // The bond is marked three ways: bond state, created-bond flag and the adapter's bonded
        // set.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The interceptor runs for each new Gatt on this device, so the reconnect after a drop
        // offers the service too.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        return device;
    }

    /** Starts one attempt for the pool gate in the main screen, observed as State tells. */
    private ConnectActivityLogic connect(MainActivity main) {
        ConnectActivityLogic logic = new ConnectActivityLogic();
        Bundle arguments = new Bundle();
        arguments.putByteArray("mac", POOL_GATE_BYTES);
        logic.setArguments(arguments);
        // The observer ignores what is notified and reads getConnectionState each time.
        logic.State.addObserver((observable, nothing) -> seen.add(logic.getConnectionState()));
        // commitNow adds the view-less fragment at once, so the first Gatt already exists when the
        // test calls latestGatt next.
        main.getSupportFragmentManager().beginTransaction().add(logic, null).commitNow();
        return logic;
    }

    private BluetoothGatt latestGatt(BluetoothDevice device) {
        // The newest Gatt opened for the device; this throws if none was opened.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    private void idle() {
        // Runs every queued main-looper task, including ones those tasks post, so a whole chain of
        // deferred Gatt answers completes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's adapter keeps one device for each address asked for as text; the code asks by
     * its six bytes, so this hands out the same device for those too, as the platform does.
     */
    @Implements(BluetoothAdapter.class)
    public static class ShadowGateAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected BluetoothDevice getRemoteDevice(byte[] address) {
            // %02X prints each byte as two upper-case hex digits, with a negative byte printed
            // unsigned, so the text is the same colon form as POOL_GATE.
            return getRemoteDevice(String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                    address[0], address[1], address[2], address[3], address[4], address[5]));
        }
    }

    /**
     * Robolectric's Gatt answers a request inside the call that makes it; the platform answers
     * later, one answer at a time, and a closed Gatt gets no more answers. A read that the
     * characteristic doesn't allow is answered with GATT_READ_NOT_PERMITTED.
     */
    @Implements(BluetoothGatt.class)
    public static class ShadowGateGatt extends ShadowBluetoothGatt {
        /**
         * The real Gatt, handed to callbacks as their first argument.
         */
        @RealObject
        private BluetoothGatt gatt;

        private void later(Runnable answer) {
            // The answer runs only if the Gatt is still open when it is reached; a close between
            // post and run drops it.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isClosed()) {
                    answer.run();
                }
            });
        }

        @Implementation
        protected boolean discoverServices() {
            // super::discoverServices is Robolectric's immediate answer, now deferred; returning
            // true reports the request as accepted.
            later(super::discoverServices);
            return true;
        }

        @Implementation
        protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
            later(() -> {
                // With PROPERTY_READ the characteristic's value is delivered. Without it, the
                // callback gets an empty value and GATT_READ_NOT_PERMITTED.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    readIncomingCharacteristic(characteristic);
                } else {
                    getGattCallback().onCharacteristicRead(gatt, characteristic, new byte[0], BluetoothGatt.GATT_READ_NOT_PERMITTED);
                }
            });
            return true;
        }

        @Implementation
        protected void disconnect() {
            // The disconnect callback also arrives later, and only while the Gatt is open.
            later(super::disconnect);
        }
    }
}
