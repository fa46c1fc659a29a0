/*
 * Reports device connectivity. isNetworkAvailable gives a yes/no answer for the app-wide context,
 * and getNetType maps the active network of a given context onto a NetType value. Both read
 * ConnectivityManager's active NetworkInfo. Both catch exceptions, log them and fall back to a
 * negative answer: false, or UNKNOWN. Neither method keeps any state between calls.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder;

public class NetworkUtils {
    private static final String TAG = null;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        // AppContext can return null. In that case the lookup is skipped and the method returns
        // false.
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 108))).getActiveNetworkInfo();
                if (info != null) {
                    // A network that is still connecting counts as available here, while
                    // getNetType requires isConnected.
                    return info.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure in the lookup, such as a failed cast or a framework exception, is
                // logged and falls through to return false.
                Logger.log(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 227));
            }
        }
        return false;
    }

    /**
     * Raw subtype values matched in getNetType's switch next to the TelephonyManager constants.
     */
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;

    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 110))).getActiveNetworkInfo();
            // A null active network, or one that is only connecting, skips this block and reaches
            // NOT_CONNECTED below.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                }

                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Each mobile subtype maps to a generation bucket. For example,
                    // NETWORK_TYPE_LTE returns MOBILE_4G and CODE_20 returns MOBILE_5G. Any
                    // subtype not listed returns UNKNOWN, not NOT_CONNECTED.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case CODE_16:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return OneTrack.NetType.MOBILE_2G;

                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case CODE_17:
                            return OneTrack.NetType.MOBILE_3G;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case CODE_18:
                        case CODE_19:
                            return OneTrack.NetType.MOBILE_4G;

                        case CODE_20:
                            return OneTrack.NetType.MOBILE_5G;

                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            return OneTrack.NetType.UNKNOWN;
                    }
                }
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return OneTrack.NetType.ETHERNET;
                }
                // Any connected type other than Wi-Fi, mobile or Ethernet is reported as UNKNOWN.
                return OneTrack.NetType.UNKNOWN;
            }
            return OneTrack.NetType.NOT_CONNECTED;
        } catch (Exception e) {
            // A null context or any framework exception ends here. It is logged with its stack
            // trace, and UNKNOWN is returned.
            Logger.logError(ByteStringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 6), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
