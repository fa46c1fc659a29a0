/*
 * Static helpers that read app and device state through a Context: resource ids looked up by name
 * in the app's own package, manifest meta-data values, the active network's type as a label and
 * the screen size class. Others set immersive full-screen flags on an Activity or divide two
 * doubles with rounding. getDefaultResourceId calls getResourceId; the other methods stand alone.
 * Several return a fallback, 0 or an empty string, instead of throwing when the context is null or
 * a lookup fails.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

/**
 * 设备工具类
 *
 */
public final class DeviceUtils2 {
    /**
     * Looks up the Resources of the app's own package by its package name, then calls
     * getIdentifier. Returns 0 for a null context or a package that is not found, and also when
     * the name and type pair has no match, since getIdentifier returns 0 then.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context != null) {
            PackageManager pkgMgr = context.getPackageManager();
            Resources res;
            try {
                res = pkgMgr.getResourcesForApplication(context.getPackageName());
                return res.getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 安全的两个数相除,四舍五入
     *
     * @param value1 value1
     * @param value2 value2
     */
    public static double safeDivide(double value1, double value2, int scale) {
        // Passing through Double.toString keeps the shortest decimal form of each double, so 0.1
        // becomes exactly 0.1 rather than the long binary expansion that new BigDecimal(double)
        // would give.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // Rounds to scale digits, with halves going away from zero: 2/3 at scale 2 gives 0.67, and
        // 1/8 (0.125) at scale 2 gives 0.13. A zero value2 makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取当前网络状态
     *
     * @param context Context
     */
    public static String getNetworkType(Context context) {
        // Stays empty when the context is null or no network is connected or connecting, so
        // callers get an empty string and never null.
        String strNetworkType = "";
        if (context != null) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 26));
            // Only the active network is inspected; getActiveNetworkInfo returns null when there
            // is none, and the check below handles that case.
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                String _strNetworkType = networkInfo.getTypeName();
                // The type name is lowercased before the comparison, so the match ignores case;
                // any other type goes on to the subtype switch.
                if (_strNetworkType.toLowerCase().equals(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 127))) {
                    strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 193);
                } else {
                    // returned for mobile subtypes not listed below
                    String defaultType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 17);
                    // Subtype codes are compared against TelephonyManager NETWORK_TYPE constants,
                    // and cases 7, 12, 13, 14 and 15 are matched by their raw values. Any code not
                    // listed takes defaultType.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 118);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 135);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 144);
                            break;
                        case 7:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 18);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 116);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 228);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 18);
                            break;
                        case 12:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 182);
                            break;
                        case 13:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 76);
                            break;
                        case 14:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 218);
                            break;
                        case 15:
                            strNetworkType = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 235);
                            break;
                        default:
                            strNetworkType = defaultType;
                            break;
                    }
                }
            }
        }

        return strNetworkType;
    }

    /**
     * Reads a value from the application's manifest meta-data bundle. A missing key yields an
     * empty string. Any exception, such as a null context, a package that is not found or a null
     * bundle when no meta-data exists, is caught and printed, and the result is also an empty
     * string.
     */
    public static String getMetaData(Context context, String keyName) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            Bundle bundle = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Appending the empty result string turns any stored value into its string form, so an
            // integer meta-data value of 5 comes back as "5".
            result = bundle.get(keyName) == null ? "" : bundle.get(keyName) + result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A null context returns 0 without a lookup; otherwise the resource name and type come from
     * the same string routine that supplies the network labels.
     */
    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            return getResourceId(context, iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 225), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 147));
        }
        return 0;
    }

    /**
     * 隐藏状态栏和导航栏（沉浸模式）
     *
     * @param activity
     */
    public static void hideSystemUi(Activity activity) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19 (KitKat), so on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = activity.getWindow().getDecorView();
            // The LAYOUT flags lay the content out behind the bars so it does not shift when they
            // hide. With STICKY, a swipe shows the bars briefly and they hide again without these
            // flags being cleared.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            v.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 判断是否为大屏幕
     *
     * @param context
     * @return true，大屏幕
     */
    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout. The comparison counts both large and
        // xlarge as large, so SIZE_XLARGE (4) passes and SIZE_NORMAL (2) does not.
        int screenSize = context.getResources().getConfiguration().screenLayout;
        screenSize &= Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
