package com.deviceinfo;

import app.util2.PrefsStore;

/**
 * The call count stored on the device (1 switches the ad SDK's debug mode on).
 */
public final class DeviceHelper {
    public static final String KEY_CALL_COUNT = "call_count";

    private DeviceHelper() {
    }

    public static int getStoredCallCount() {
        return PrefsStore.getInt(KEY_CALL_COUNT, 0);
    }
}
