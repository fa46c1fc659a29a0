package com.channel;

import com.deviceinfo.DeviceInfo;

/**
 * The id the analytics channel registers this install under: the app's stable per-install id.
 */
public final class ChannelConfig {
    private ChannelConfig() {
    }

    public static String getDeviceId() {
        return DeviceInfo.getStoredUuid();
    }
}
