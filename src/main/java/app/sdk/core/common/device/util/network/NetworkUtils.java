/*
 * Supplies network values for the ad request, mostly passing straight through to
 * app.util.NetworkUtils.
 */
package app.sdk.core.common.device.util.network;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Network values for the ad request (deviceinfo/AppSettings); hands on to app.util.NetworkUtils.
 */
public final class NetworkUtils {
    public static String getNetworkType(Context context) {
        return app.util.NetworkUtils.getNetStateName(context);
    }

    public static String getOperator(Context context) {
        return app.util.NetworkUtils.getOperatorPrefix(context);
    }

    public static int getCellularType(Context context) {
        int type = app.util.NetworkUtils.getNetworkType(context);
        // A -1 from the helper becomes TelephonyManager.NETWORK_TYPE_UNKNOWN (0), so callers
        // always get a platform constant; other values pass through unchanged.
        return type == -1 ? TelephonyManager.NETWORK_TYPE_UNKNOWN : type;
    }

    public static String getIpAddress() {
        return app.util.NetworkUtils.getLocalIp();
    }
}
