/*
 * Getters read values from Build, TelephonyManager, AdViewUtil, HostInfo, system properties or the
 * clocks. Android id, uuid, MAC, country and phone share stored(). The other getters return a live
 * reading on each call and fall back to "" or Build.UNKNOWN when the system refuses. The context
 * comes from app.device.util.AppContext and persistence from PrefsStore, and App.onCreate
 * initialises both.
 */
package com.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;

import java.util.UUID;

import app.device.util.AppContext;
import app.device.util2.AdViewUtil;
import app.util2.PrefsStore;

/**
 * The device's traits that DeviceIdManager builds its id from. The "stored" ones are kept in PrefsStore the first
 * time they are read, so the id stays the same when the source changes or goes away.
 */
public final class DeviceInfo {
    private static final String KEY_ANDROID_ID = "device_info_android_id";
    private static final String KEY_UUID = "device_info_uuid";
    private static final String KEY_MAC = "device_info_mac";

    private DeviceInfo() {
    }

    /**
     * Returns the saved value when there is one; otherwise it saves fresh, and fresh is ignored
     * once something is saved. If both are empty, it returns "" and saves nothing, so the next
     * call tries again with a new reading.
     */
    private static String stored(String key, String fresh) {
        String value = PrefsStore.getString(key, "");
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(fresh)) {
            PrefsStore.putString(key, fresh);
            value = fresh;
        }
        return value;
    }

    public static String getStoredAndroidId() {
        return stored(KEY_ANDROID_ID, AdViewUtil.getAndroidId(AppContext.getContext()));
    }

    public static String getStoredUuid() {
        // A new random UUID is made on every call, but only the first one is saved. For example,
        // the first call saves and returns some id U, and each later call returns U and drops its
        // own new UUID.
        return stored(KEY_UUID, UUID.randomUUID().toString());
    }

    public static String getStoredMacAddress() {
        return stored(KEY_MAC, AdViewUtil.getMacAddress(AppContext.getContext()));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialFallback() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String serial = tm == null ? null : tm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            // On API 26 and up the serial comes from Build.getSerial(), which throws when the app
            // lacks the needed permission; the catch turns that into Build.UNKNOWN.
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static String getSystemProperty(String key) {
        return DeviceUtil.getSystemProperty(key);
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getAppKey() {
        return com.host.HostInfo.getAppKey();
    }

    public static String getAppId() {
        return com.host.HostInfo.getAppId();
    }

    /** The SIM's country, kept the first time it is read. */
    public static String getStoredCountry() {
        String country = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // An exception leaves country as "", which stored() does not save, so a later call
            // reads it again.
            country = tm == null ? "" : tm.getSimCountryIso();
        } catch (Exception ignored) {
        }
        return stored("device_info_country", country);
    }

    /** The SIM's phone number, kept the first time it is read (empty without the permission). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getStoredPhone() {
        String phone = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty number, or an exception, is not saved, so a later call asks again.
            phone = tm == null ? "" : tm.getLine1Number();
        } catch (Exception ignored) {
        }
        return stored("device_info_phone", phone);
    }

    /** When the device booted, in ms since the epoch. */
    public static long getBootTime() {
        // Wall-clock time minus the time since boot. For example, a clock of 1,700,000 ms and
        // 200,000 ms since boot gives 1,500,000; moving the device clock moves the result too.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
