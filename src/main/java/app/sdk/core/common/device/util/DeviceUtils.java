/*
 * Gathers device identifiers for the ad request by delegating each one: AdViewUtil gives device
 * type, the MD5 device id and MAC, app.util2.DeviceUtils the subscriber id, and the OAID manager
 * the OAID. Only the serial is read here directly.
 */
package app.sdk.core.common.device.util;

import android.content.Context;
import android.os.Build;

import app.device.util2.AdViewUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

/**
 * Device ids for the ad request (deviceinfo/AppSettings); hands on to AdViewUtil, app.util2.DeviceUtils and the OAID helper.
 */
public final class DeviceUtils {
    public static boolean isTestBuild() {
        return app.device.util.DeviceInfo.isTestBuild();
    }

    public static String getDeviceType() {
        return AdViewUtil.getDeviceType();
    }

    /**
     * The anonymous id is AdViewUtil's MD5 of the device id, not the raw id.
     */
    public static String getAnonymousId(Context context) {
        return AdViewUtil.getDeviceIdMd5(context);
    }

    public static String getMacAddress(Context context) {
        return AdViewUtil.getMacAddress(context);
    }

    public static String getSerialNumber(Context context) {
        // An exception from Build.getSerial, such as a SecurityException, yields null instead of
        // propagating.
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        return app.util2.DeviceUtils.getSubscriberId(context);
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }
}
