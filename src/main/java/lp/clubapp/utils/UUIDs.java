package lp.clubapp.utils;

import java.util.UUID;

/**
 * Bluetooth GATT identifiers that the gate connection reads: the Generic Access service and its
 * Device Name characteristic.
 */
public final class UUIDs {

    public static final UUID UUID_SERVICE_GENERIC = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTIC_DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    private UUIDs() {
    }
}
