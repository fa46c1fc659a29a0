/*
 * Gathers device and network identifiers: telephony IDs (device ID, an IMEI/MEID list, subscriber
 * ID), the Android ID, the first qualifying local IP address and its interface's hardware address,
 * and the screen size. The telephony getters read anything only on API 28 or lower and only when a
 * permission check passes; otherwise they return "" or an empty list. getMacAddress relies on
 * getLocalInetAddress to choose the interface. The telephony and MAC getters catch exceptions and
 * return an empty or default value.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import strings.decoder.SecondaryStringDecoder;
import strings.decoder.StringDecoder;

public final class DeviceUtils {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String imei = "";
        int buildSdkVersion = Build.VERSION.SDK_INT;
        // Above P (API 28), or when the permission is denied, the lookup is skipped and "" is
        // returned.
        if (buildSdkVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context,
                    StringDecoder.decode(new byte[]{}, 0)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager;
                    telephonyManager = (TelephonyManager) context
                            .getSystemService(SecondaryStringDecoder.decode(new byte[]{}, 111));
                    // getDeviceId is read first; on O (26) and later it is then overwritten by the
                    // IMEI, falling back to MEID when the IMEI is null, so the result may be null
                    // on that path.
                    if (telephonyManager.getDeviceId() != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                    if (buildSdkVersion < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            imei = telephonyManager.getDeviceId();
                        }
                    } else {
                        imei = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                    }
                    return imei;
                } catch (Exception e) {
                    // An exception returns whatever was assigned before it was thrown, possibly
                    // "".
                    return imei;
                }
            }
        }
        return imei;
    }

    public static String getNetworkType(Context context) {
        // The result is one of two decoded constants, chosen only by DeviceUtils2.isLargeScreen;
        // no connectivity API is queried.
        if (DeviceUtils2.isLargeScreen(context)) {
            return StringDecoder.decode(new byte[]{}, 119);
        }
        return StringDecoder.decode(new byte[]{}, 76);
    }

    // Returns the first non-loopback address whose host address does not contain the filtered text.
    public static InetAddress getLocalInetAddress() {
        InetAddress ret = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // For each interface, its addresses are scanned. ret ends the inner loop non-null only
            // if an address passed the test, and the first such address is returned.
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    ret = enumIpAddr.nextElement();
                    if (!ret.isLoopbackAddress()
                            && !ret.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 102))) {
                        break;
                    }
                    // Clearing ret is required: without it, the last rejected address of an
                    // interface would be returned.
                    ret = null;
                }
                if (ret != null) {
                    return ret;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // When no address qualifies, ret is null here, and callers such as getMacAddress must cope
        // with that.
        return ret;
    }

    public static Span getScreenSize(Context context) {
        Span screenSize = new Span(0, 0);
        // For an Activity, the visible display frame is measured, which excludes system
        // decorations and can be smaller than the display metrics used below.
        if (context instanceof Activity) {
            Rect outRect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            return new Span(outRect.width(), outRect.height());
        }
        WindowManager wManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 137));
        if (wManager == null) {
            // If there is no window manager, the result is Span(0, 0).
            return screenSize;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        return new Span(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings.Secure.getString can return null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(),
                StringDecoder.decode(new byte[]{}, 35));
    }

    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> imeiList = new ArrayList<>();
        int buildSdkVersion = Build.VERSION.SDK_INT;
        if (buildSdkVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context,
                    SecondaryStringDecoder.decode(new byte[]{}, 74)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(StringDecoder.decode(new byte[]{74, 34, 77, 35, 70}, 58));
                    // Below O, the list gets at most one entry. On O through P, the loop reuses
                    // buildSdkVersion as the slot index and adds exactly two entries, for slots 0
                    // and 1, either of which may be null.
                    if (buildSdkVersion < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            imeiList.add(telephonyManager.getDeviceId());
                        }
                    } else {
                        for (buildSdkVersion = 0; buildSdkVersion < 2; buildSdkVersion++) {
                            imeiList.add(telephonyManager.getImei(buildSdkVersion) != null
                                    ? telephonyManager.getImei(buildSdkVersion)
                                    : telephonyManager.getMeid(buildSdkVersion));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // An exception midway keeps the entries added so far; above P or without permission the
        // list is empty.
        return imeiList;
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        int buildSdkVersion = Build.VERSION.SDK_INT;
        if (buildSdkVersion <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context,
                        StringDecoder.decode(new byte[]{}, 4)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(SecondaryStringDecoder.decode(new byte[]{}, 221));
                // Null, an exception, a denied permission or a version above P all fall through to
                // "".
                if (telephonyManager.getSubscriberId() != null) {
                    return telephonyManager.getSubscriberId();
                }
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return "";
    }

    public static String getMacAddress() {
        // The decoded default stays the result whenever any step below throws, for instance when
        // no address or hardware address is available.
        String mac = SecondaryStringDecoder.decode(new byte[]{}, 119);
        try {
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (true) {
                if (i >= macBytes.length) {
                    break;
                }
                if (i != 0) {
                    sb.append(':');
                }
                // The mask turns a signed byte into 0–255, and single digits get a leading zero.
                // For example, bytes {10, -1} give "0a" and "ff", which are joined and upper-cased
                // to "0A:FF".
                String hexString = Integer.toHexString(macBytes[i] & 255);
                if (hexString.length() == 1) {
                    hexString = '0' + hexString;
                }
                sb.append(hexString);
                i++;
            }
            mac = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac;
    }
}
