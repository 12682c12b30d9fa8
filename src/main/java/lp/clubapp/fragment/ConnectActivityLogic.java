/*
 * Headless retained fragment that runs one Bluetooth LE GATT sequence against the device whose MAC
 * address is in its arguments. It connects, discovers services, reads the device-name
 * characteristic, then disconnects. mState moves from IDLE through CONNECT_GATT, DISCOVER_SERVICES
 * and READ_CHARACTERISTIC to SUCCEEDED or FAILED. Each change is published through the State
 * observable, and observers read the new value with getConnectionState. A disconnect during
 * connecting or discovery removes the bond and starts over, while a disconnect during the read
 * ends in FAILED. A pairing-request receiver is registered on the application context from
 * onCreate until onDestroy.
 */
package lp.clubapp.fragment;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import java.util.Observable;

import lp.clubapp.utils.UUIDs;

public class ConnectActivityLogic extends Fragment {
    /**
     * Order of the normal progression. FAILED and SUCCEEDED are terminal, since nothing in this
     * class leaves them.
     */
    public enum ConnectionState {
        IDLE,
        CONNECT_GATT,
        DISCOVER_SERVICES,
        READ_CHARACTERISTIC,
        FAILED,
        SUCCEEDED,
    }

    /**
     * notifyChanged is private, but the enclosing class may still call it, because Java grants an
     * outer class access to private members of its nested classes. setChanged is required first,
     * or notifyObservers does nothing. Observers receive no argument.
     */
    public static class StateObservable extends Observable {
        private void notifyChanged() {
            this.setChanged();
            this.notifyObservers();
        }
    }

    /**
     * Public so observers can subscribe.
     */
    public final ConnectActivityLogic.StateObservable State = new ConnectActivityLogic.StateObservable();
    private BluetoothGatt mGatt;
    private ConnectionState mState = ConnectionState.IDLE;
    private static final int GATT_AUTH_FAIL = 0x89;
    private static final int GATT_ERROR = 0x85;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Retaining the instance keeps this fragment and its open mGatt alive across configuration
        // changes, so onCreate and onDestroy run once per sequence rather than on each rotation.
        this.setRetainInstance(true);

        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // For ordered broadcasts, a higher priority lets this receiver run before lower-priority
        // ones.
        filter2.setPriority(999);
        // Registration uses the application context, so onDestroy must unregister with that same
        // context.
        getActivity().getApplicationContext().registerReceiver(mPairingRequestRecevier, filter2);

        // Publishes the initial IDLE state before connectGatt moves it to CONNECT_GATT.
        State.notifyChanged();
        connectGatt();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The connection is closed before the receiver is unregistered.
        disconnectGatt();

        getActivity().getApplicationContext().unregisterReceiver(mPairingRequestRecevier);
    }


    public ConnectionState getConnectionState() {
        return this.mState;
    }

    public byte[] macAddress() {
        // The "mac" byte array is required. getRemoteDevice(byte[]) rejects arrays that are not
        // six bytes long.
        return this.getArguments().getByteArray("mac");
    }

    public int pinCode() {
        // Returns -1 when no "pin" argument was supplied.
        return this.getArguments().getInt("pin", -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The status argument is ignored here, and only the new connection state is examined.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED: {
                    // discoverServices returns false when the request could not be started. That
                    // case fails at once instead of waiting for a callback.
                    if (gatt.discoverServices()) {
                        mState = ConnectionState.DISCOVER_SERVICES;
                        State.notifyChanged();
                    } else {
                        disconnectGatt();

                        mState = ConnectionState.FAILED;
                        State.notifyChanged();
                    }
                    break;
                }
                case BluetoothProfile.STATE_DISCONNECTED: {
                    // States not listed here, such as IDLE, FAILED and SUCCEEDED, ignore the
                    // disconnect.
                    switch (mState) {
                        case CONNECT_GATT: {
                            // The stored bond is dropped and the whole sequence restarts. No
                            // attempt counter exists, so each such disconnect starts another
                            // attempt.
                            deleteBondInformation(gatt.getDevice());
                            connectGatt();
                            break;
                        }
                        case DISCOVER_SERVICES: {
                            deleteBondInformation(gatt.getDevice());
                            connectGatt();
                            break;
                        }
                        case READ_CHARACTERISTIC: {
                            // Closes the handle passed to the callback directly, and does not go
                            // through disconnectGatt.
                            gatt.close();
                            mState = ConnectionState.FAILED;
                            State.notifyChanged();
                            break;
                        }
                    }
                    break;
                }
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Missing the service or the characteristic ends in FAILED after disconnecting.
            BluetoothGattService service = gatt.getService(UUIDs.UUID_SERVICE_GENERIC);
            if (service == null) {
                disconnectGatt();

                mState = ConnectionState.FAILED;
                State.notifyChanged();
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUIDs.UUID_CHARACTERISTIC_DEVICE_NAME);
            if (characteristic == null) {
                disconnectGatt();

                mState = ConnectionState.FAILED;
                State.notifyChanged();
                return;
            }
            // The boolean result of readCharacteristic is not checked. The state advances even if
            // the read request was not queued.
            gatt.readCharacteristic(characteristic);
            mState = ConnectionState.READ_CHARACTERISTIC;
            State.notifyChanged();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Guards against a read result for some other characteristic.
                if (!UUIDs.UUID_CHARACTERISTIC_DEVICE_NAME.equals(characteristic.getUuid())) {
                    disconnectGatt();

                    mState = ConnectionState.FAILED;
                    State.notifyChanged();
                    return;
                }
                characteristic.getValue();

                disconnectGatt();
                mState = ConnectionState.SUCCEEDED;
                State.notifyChanged();
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                int bondState = gatt.getDevice().getBondState();

            } else if (status == GATT_AUTH_FAIL) {
                disconnectGatt();

                mState = ConnectionState.FAILED;
                State.notifyChanged();
            } else if (status == GATT_ERROR) {
                disconnectGatt();

                mState = ConnectionState.FAILED;
                State.notifyChanged();
            } else {
                // Any other status takes the same failure path as the two named codes above.
                disconnectGatt();

                mState = ConnectionState.FAILED;
                State.notifyChanged();
            }
        }
    };

    private final BroadcastReceiver mPairingRequestRecevier = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void connectGatt() {
        // Releases any earlier handle first, so only one GATT connection is held even when this is
        // called again as a reconnect.
        disconnectGatt();

        mState = ConnectionState.CONNECT_GATT;
        State.notifyChanged();
        // autoConnect false makes a direct connection attempt. The activity is used as the
        // context, so it must be attached when this runs.
        mGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress()).connectGatt(getActivity(), false, mBleCallback);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disconnectGatt() {
        // The null check and the reset make repeated calls harmless.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }


    // removeBond is a hidden API, so it is called through reflection
    public static void deleteBondInformation(BluetoothDevice device) {
        try {
            // Any exception is swallowed, so a failed bond removal is silent and the reconnect
            // that follows still happens.
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
        }
    }
}
