/*
 * Supplies device and system values for the ad request. Most display, id and version values come
 * from AdViewUtil, while build fields, locale country, time zone, SIM country and density dpi are
 * read from the platform here.
 */
package app.sdk.core.common.device.util.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.device.util2.AdViewUtil;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and system values for the ad request (deviceinfo/AppSettings); hands on to AdViewUtil where it has them.
 */
public final class DeviceInfo {
    public static String getOsVersion() {
        // AdViewUtil.getOsVersion is called with a null argument.
        return AdViewUtil.getOsVersion(null);
    }

    /**
     * Both getAndroidVersion and getSdkVersion return Build.VERSION.SDK_INT.
     */
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getRomVersion() {
        return AdViewUtil.getBuildIncrement();
    }

    /**
     * Build.DISPLAY is the user-visible build string, distinct from the Build.ID returned by
     * getBuildNumber.
     */
    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    public static String getBuildNumber() {
        return Build.ID;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        return AdViewUtil.getLocale();
    }

    public static String getLanguage() {
        return AdViewUtil.getLanguage();
    }

    /**
     * Country of the default Locale, which may be empty; the SIM's country comes from getSimRegion
     * instead.
     */
    public static String getSystemRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getSimRegion(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Null when there is no telephony service or the lookup throws.
            return tm == null ? null : tm.getSimCountryIso();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        return AdViewUtil.getImei(context);
    }

    public static String getAndroidId(Context context) {
        return AdViewUtil.getAndroidId(context);
    }

    public static int getScreenWidth(Context context) {
        return AdViewUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AdViewUtil.getScreenHeight(context);
    }

    public static float getScreenDensity(Context context) {
        return AdViewUtil.getDensity(context);
    }

    /**
     * Read straight from the display metrics, while getScreenDensity uses AdViewUtil's scale
     * factor; densityDpi 480 matches density 3.0, since density is dpi over 160.
     */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getVersionName(Context context, String packageName) {
        return AdViewUtil.getVersionName(context, packageName);
    }
}
