/*
 * Decides whether reporting may happen and how often to upload. isReportable needs both of the
 * first two configured host entries to be non-empty and the device not to be disabled, and returns
 * false on any exception. The enabled flag is read and written under the class lock. getInterval
 * returns 0 in debug mode. Otherwise it returns the cloud-provided interval for a type, falling
 * back to 60000.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.HostConfig;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.Logger;

import guard.strings.codec.runtime.decoders.ByteStringDecoder;
import guard.strings.codec.runtime.decoders.StringDecoder;

public class Config {
    private static String logTag = ByteStringDecoder.decode(new byte[]{}, 250);
    private static volatile boolean enabled = false;
    private static volatile boolean defaultEnabled = true;

    public static boolean isReportable() {
        boolean z = false;
        try {
            String[] values = HostConfig.getInstance().getHosts();
            // i becomes 1 only when values[0] and values[1] are both non-empty; an array shorter
            // than two throws, and the catch leaves z false.
            int i = !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1]) ? 1 : 0;
            boolean isDeviceOff = DeviceInfoHelper.isDisabled(logTag);
            if (i != 0 && !isDeviceOff) {
                z = true;
            }
        } catch (Exception e) {
            Logger.logError(logTag, StringDecoder.decode(new byte[]{}, 71), e);
        }
        return z;
    }

    public static synchronized boolean isEnabled() {
        boolean z;
        synchronized (Config.class) {
            z = enabled;
        }
        return z;
    }

    public static boolean checkNetwork() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static int getInterval(int type) {
        if (Logger.debugMode) {
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 232));
            return 0;
        }
        int interval = 60000;
        try {
            // The list is indexed at type + 1, so type 0 reads the second entry; a missing list or
            // out-of-range index throws and keeps the 60000 default.
            interval = CloudConfigManager.getIntervals().get(type + 1);
        } catch (Exception unused) {
        }
        Logger.log(logTag, StringDecoder.decode(new byte[]{}, 230) + interval);
        return interval;
    }

    public static synchronized void setEnabled(boolean enable) {
        synchronized (Config.class) {
            enabled = enable;
        }
    }
}
