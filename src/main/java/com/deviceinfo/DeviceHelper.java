package com.deviceinfo;

import app.util2.PrefsStore;

/**
 * The call count stored on the device (1 switches the ad SDK's debug mode on).
 */
public final class DeviceHelper {
    public static final String KEY_CALL_COUNT = "call_count";

    private DeviceHelper() {
    }

    /** The device's serial number as an MD5 hex string (the id line of the notice view); empty when it is unknown. */
    public static String getHashedSerial() {
        String serial = android.os.Build.SERIAL;
        return serial == null || serial.length() == 0 || android.os.Build.UNKNOWN.equals(serial) ? "" : app.device.util.Md5Util.md5String(serial);
    }

    public static int getStoredCallCount() {
        return PrefsStore.getInt(KEY_CALL_COUNT, 0);
    }
}
