/*
 * Collects device, ROM, locale, network and region values from Build, Locale, AppContext and
 * DeviceUtil, and holds the gates that keep the library off the network. Readers that need a
 * Context return a fallback ("" or NetType.UNKNOWN) while AppContext has none. The ROM readers
 * catch any Throwable, log it and return the fallback, so a failing read gives that value instead
 * of an exception. getBoolean reads switches from the cloud config that PrefsHelper stores, and
 * the gate variants all answer through isDisabled.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Device, ROM and region facts for the event header, and the gates that keep the library off the network.
 */
public class DeviceInfoHelper {
    private static final String TAG = "DeviceInfoHelper";

    public static String getAppVersion() {
        return AppContext.getAppVersion();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Gives the same value as getRomVersion, the build's incremental string.
     */
    public static String getMiuiVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getNetworkType() {
        Context context = AppContext.getContext();
        // UNKNOWN until AppContext holds a Context.
        return context == null ? OneTrack.NetType.UNKNOWN.toString() : NetworkUtils.getNetType(context).toString();
    }

    public static String getRegion() {
        String region = DeviceUtil.getSystemRegion();
        // The system region wins when it is non-empty. For example, "IN" gives "IN", while an
        // empty region falls back to the locale country, such as "US" under en_US.
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getRomName() {
        Context context = AppContext.getContext();
        try {
            return context == null ? "" : DeviceUtil.getRomName(context);
        } catch (Throwable e) {
            Logger.w(TAG, "rom name unreadable: " + e);
            return "";
        }
    }

    public static boolean hasRegionOverride() {
        return !TextUtils.isEmpty(DeviceUtil.getSystemRegion());
    }

    public static boolean isOverseasRegion() {
        // Any value other than "CN" (case ignored) counts as overseas. That includes a null or
        // empty region, because equalsIgnoreCase is false for both.
        return !"CN".equalsIgnoreCase(DeviceUtil.getSystemRegion());
    }

    public static boolean isInternationalBuild() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null && configuration.isInternational();
    }

    public static boolean isMiui() {
        Context context = AppContext.getContext();
        try {
            return context != null && DeviceUtil.isPhoneCached(context);
        } catch (Throwable e) {
            Logger.w(TAG, "rom signature unreadable: " + e);
            return false;
        }
    }

    public static boolean isTargetDevice() {
        return isMiui();
    }

    /**
     * A switch of the server-given config; false when the config does not hold it.
     */
    public static boolean getBoolean(String key) {
        try {
            String cloud = PrefsHelper.getCloudConfig();
            // The whole stored config is parsed on every call. A stored {"k":true} gives true for
            // "k"; a missing key, an empty config or unparseable JSON gives false.
            return !TextUtils.isEmpty(cloud) && new JSONObject(cloud).optBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the library must not reach the network: it is disabled or network access was not enabled.
     */
    public static boolean isDisabled(String tag) {
        // Either the global disable flag or the network-access switch being off blocks the call,
        // and each blocking call logs a warning under the caller's tag.
        boolean off = OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
        if (off) {
            Logger.w(tag, "network access is off");
        }
        return off;
    }

    /**
     * isFeatureDisabled, isBlocked and isRestricted return exactly isDisabled's answer, warning
     * log included.
     */
    public static boolean isFeatureDisabled(String tag) {
        return isDisabled(tag);
    }

    public static boolean isBlocked(String tag) {
        return isDisabled(tag);
    }

    public static boolean isRestricted(String tag) {
        return isDisabled(tag);
    }
}
