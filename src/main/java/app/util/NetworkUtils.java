/*
 * Classifies the active connection into a NetState and checks it against an ad network-type mask,
 * and also reads the subscriber ID prefix and the first non-loopback IPv4 address. getNetworkType
 * produces a raw code: 0 when offline or on any failure, -1 for an unmetered link, otherwise the
 * telephony network type. toNetState maps that code to WIFI, MN2G, MN3G, MN4G or NONE, and isWifi,
 * isNetAllowed and getNetStateName build on that mapping. No state is kept between calls.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import codec.strings.runtime.core.decoder.StringDecoder;
import codec.strings.runtime.core.decoder.StringUnpacker;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {
    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static NetState getNetState(Context context) {
        return toNetState(getNetworkType(context));
    }

    /**
     * Any code not listed here, including the 0 that getNetworkType returns when offline or on
     * error, maps to NONE.
     */
    public static NetState toNetState(int networkType) {
        switch (networkType) {
            // -1 marks an unmetered network, treated as Wi-Fi
            case -1:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    /**
     * Each connected state is checked against its own bit test on adNetType; with no connection
     * the result is false whatever the mask holds.
     */
    public static boolean isNetAllowed(Context context, int adNetType) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(adNetType);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(adNetType);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(adNetType);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(adNetType);
        }
        return false;
    }

    /**
     * Returns the first five characters of the subscriber ID, or null when it is empty, shorter
     * than five characters, or any step throws.
     */
    public static String getOperatorPrefix(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 99));
            String subscriberId = tm.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                if (subscriberId.length() >= 5) {
                    return subscriberId.substring(0, 5);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getLocalIpEncoded() {
        String tmp = getLocalIp();
        if (TextUtils.isEmpty(tmp)) {
            return null;
        }

        String result = "";
        try {
            result = Base64.encodeToString(tmp.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return result;
    }

    public static boolean checkNetwork(final Context context) {
        getNetState(context);
        return true;
    }



    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, so with several
     * interfaces up the result depends on that order; null if none exists or enumeration throws.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(netInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 82));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing or disconnected active network yields 0, which toNetState reports as NONE.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return 0;
            }
            boolean unmetered = false;
            // From API 16 the metered flag decides, so any unmetered link counts as Wi-Fi, not
            // only TYPE_WIFI; earlier versions treat only TYPE_WIFI as unmetered.
            if (Build.VERSION.SDK_INT >= 16) {
                unmetered = !connectivityManager.isActiveNetworkMetered();
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                unmetered = true;
            }
            if (unmetered) {
                return -1;
            }
            // Only metered links reach this point, so a metered Wi-Fi network is classified by the
            // telephony network type rather than as WIFI.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringUnpacker.unpack(new byte[]{}, 4));
            return telephonyManager.getNetworkType();
        } catch (Exception e) {
            // Any exception reports 0 instead of propagating.
            return 0;
        }
    }
}
