/*
 * Gathers device, screen, locale, package and identifier values for the ad views, and adds helpers
 * that launch or install apps. Several results are cached in static volatile fields: the short and
 * long screen edges, the user agent, an IMEI and a client id. The IMEI and client id are also
 * persisted through a lazily created PrefsStore, so later calls and later processes can reuse
 * them. getImei relies on hasPhonePermission, and getClientId relies on getMacAddress, which from
 * API 23 reads the interface hardware address through readMacFromInterfaces. Most failures are
 * swallowed and turned into null, empty strings or negative sentinels, so callers must check for
 * those values.
 */
package app.device.util2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.SystemPropertyReader;

import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.Md5Util;
import app.device.util.PrefsStore;
import app.device.util.StringUtils;

import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission","HardwareIds", "WifiManagerPotentialLeak"})
public final class AdViewUtil {


    // Holds the client id cached by getClientId, an MD5 of the MAC address; null or empty means it
    // is not resolved yet.
    public static volatile String clickHandler = null;
    // IMEI cached by getImei; it is filled from prefs first and from TelephonyManager only when
    // prefs hold nothing.
    public static volatile String cachedImei = null;
    // Created on first use by getPrefsStore under double-checked locking; volatile so other
    // threads never see a half-built instance.
    public static volatile PrefsStore prefsStore = null;
    // Filled by getUserAgent; an empty string means it has not been fetched yet or the fetch
    // failed, so the next call tries again.
    public static String userAgent = "";
    // Short screen edge in pixels; 0 means not computed, so a real value of 0 would be recomputed
    // on every call.
    public static volatile int cachedMinSize = 0;
    // Long screen edge in pixels, using the same 0-means-uncomputed rule as cachedMinSize.
    public static volatile int cachedMaxSize = 0;

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth(Context context) {
        // Resource display metrics follow the current orientation, so width and height swap on
        // rotation, and they may leave out system bars, unlike the real metrics used by
        // getMinScreenSize.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕分辨率(短边)
     */
    public static int getMinScreenSize(Context context) {
        // Taking the minimum of both edges makes the result independent of orientation: a
        // 1080x2340 screen gives 1080 either way. Only the first successful call's Context decides
        // the cached value.
        if (cachedMinSize == 0) {
            // From API 19, getRealMetrics reports the full physical display; older builds fall
            // back to resource metrics.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 189));
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                cachedMinSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                cachedMinSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return cachedMinSize;
    }

    /**
     * 获取屏幕分辨率(长边)
     */
    public static int getMaxScreenSize(Context context) {
        // Same caching as getMinScreenSize but keeps the larger edge: 1080x2340 gives 2340.
        if (cachedMaxSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 20));
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                cachedMaxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
            } else {
                cachedMaxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return cachedMaxSize;
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        // Returns -1.0F as a sentinel when metrics can't be read, so callers should treat a
        // negative density as unknown.
        try {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            return metric.density;
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 206), ByteStringDecoder.decode(new byte[]{}, 83), e);
            return -1.0F;
        }
    }

    /**
     * dp像素值转像素值
     */
    public static int dipToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive input: 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28. For negative input the cast truncates toward zero,
        // so rounding there is not symmetric.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * 像素值转dp像素值
     */
    public static int pxToDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 100px at density 2.75 gives 36.36 + 0.5 = 36.86, which truncates to 36.
        return (int) (pxValue / scale + 0.5F);
    }

    public static String getDeviceType() {
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 233), new Object[]{});
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 29), new Object[]{});
        // Reads one system property and falls back to a second when the first is absent. The
        // property value is never returned; it only picks between two decoded labels.
        String brand = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[]{}, 36));
        if (brand == null) {
            brand = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[]{}, 94));
        }

        // Label returned when neither property exists.
        String deviceType = StringDecoder.decode(new byte[]{}, 101);
        if (brand != null) {
            deviceType = ByteStringDecoder.decode(new byte[]{}, 99);
        }

        return deviceType;
    }

    public static String getBrandModel() {
        return SystemPropertyReader.get(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 82));
    }

    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion(Context context) {
        // The context argument is unused; the result is the platform release string.
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取local
     */
    public static String getLocale() {
        // Returns an empty string when there is no default locale; otherwise it returns the
        // locale's toString form, such as language_COUNTRY.
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Null when the app's own package info can't be read, as getVersionName returns.
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取应用版本code
     */
    public static int getVersionCode(Context context) {
        // Can return the -1 and -2 sentinels of getPackageVersionCode.
        return getPackageVersionCode(context, context.getPackageName());
    }

    public static String getImei(Context context) {
        // Lookup runs in three tiers: memory, then prefs, then TelephonyManager. Only a non-empty
        // value read from the device is written back to prefs.
        if (TextUtils.isEmpty(cachedImei)) {
            PrefsStore prefsStore1 = getPrefsStore();
            cachedImei = prefsStore1.getString(StringDecoder.decode(new byte[]{}, 135), (String)null);
            if (TextUtils.isEmpty(cachedImei)) {
                // Any exception, such as a SecurityException from getDeviceId, is swallowed, and
                // whatever cachedImei holds at that point is returned.
                try {
                    // Returns null without caching a device value when there is no context or no
                    // permission, so a later call with permission tries again. From API 29
                    // hasPhonePermission is false, so this path always returns null there.
                    if (context == null || !hasPhonePermission(context)) {
                        return null;
                    }
                    TelephonyManager mTm = (TelephonyManager)context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 239));
                    if (mTm != null) {
                        cachedImei = mTm.getDeviceId();
                    }

                    if (!TextUtils.isEmpty(cachedImei)) {
                        prefsStore1.putString(StringDecoder.decode(new byte[]{}, 159), cachedImei);
                    }
                } catch (Exception e) {
                }
            }
        }

        return cachedImei;
    }

    public static PrefsStore getPrefsStore() {
        // The unsynchronized first check avoids locking once the store exists, and the second
        // check inside the lock stops two threads from both creating one.
        if (prefsStore == null) {
            synchronized(AdViewUtil.class) {
                if (prefsStore == null) {
                    prefsStore = new PrefsStore(ByteStringDecoder.decode(new byte[]{}, 243));
                }
            }
        }

        return prefsStore;
    }

    public static String getMacAddress(Context context) {
        // Stays null, so any exception below makes the method return null.
        String marshmallowMacAddress = null;
        try {
            // From API 23, WifiInfo reports a fixed placeholder address instead of the real one,
            // so newer builds read the network interface directly.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiMan = (WifiManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 97));
                // A null WifiManager or WifiInfo throws here, and the catch turns that into a null
                // result.
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } else {
                return readMacFromInterfaces();
            }
        } catch (Exception e) {
            return marshmallowMacAddress;
        }
    }

    public static String getClientId(Context context) {
        // Resolves from memory, then prefs, then an MD5 of the MAC address. When no MAC is
        // available, the id stays null, nothing is stored, and each later call retries.
        if (TextUtils.isEmpty(clickHandler)) {
            clickHandler = getPrefsStore().getString(StringDecoder.decode(new byte[]{}, 113), (String)null);
            if (TextUtils.isEmpty(clickHandler)) {
                String macAddress = getMacAddress(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    clickHandler = Md5Util.md5String(macAddress);
                    getPrefsStore().putString(ByteStringDecoder.decode(new byte[]{}, 186), clickHandler);
                }
            }
        }

        // The id is logged with a prefix even when it is null, in which case string concatenation
        // inserts the text null.
        String message = ByteStringDecoder.decode(new byte[]{}, 238) + clickHandler;
        Logger.info(StringDecoder.decode(new byte[]{}, 114), message);
        return clickHandler;
    }

    public static String getAndroidId(Context context) {
        try {
            // The Android ID is hashed before it is returned; any exception during the read or
            // hash yields an empty string.
            String androidId = Settings.Secure.getString(context.getContentResolver(), ByteStringDecoder.decode(new byte[]{}, 220));
            return Md5Util.md5String(androidId);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIdMd5(Context context) {
        // Returns null instead of a hash of an empty value when no IMEI is available.
        String imei = getImei(context);
        return !TextUtils.isEmpty(imei) ? Md5Util.md5String(imei) : null;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        // Flag 0 asks only for basic package info.
        PackageInfo info = getPackageInfo(context, packageName, 0);
        if (info == null) {
            return -1;
        } else {
            // Results are -1 when the package is missing or the lookup failed, -2 when it is
            // installed but disabled, and otherwise the int versionCode.
            return !info.applicationInfo.enabled ? -2 : info.versionCode;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        // Null for a missing package; it can also be null if the package declares no version name.
        return info != null ? info.versionName : null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        // Also requires applicationInfo to be present before counting the package as installed.
        return info != null && info.applicationInfo != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        PackageInfo info = null;

        try {
            // NameNotFoundException and every other exception leave info null. All package lookups
            // in this class fail softly through this method.
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getPackageInfo(packageName, flag);
        } catch (Exception e) {
        }

        return info;
    }

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; threads without a looper
        // get null here and so return false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getUserAgent() {
        // After the first non-empty fetch, the cached string is returned without touching WebView.
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        } else {
            // Gives a looperless calling thread its own Looper before any WebView work. The thread
            // keeps that Looper afterwards, and the null check stops a second prepare from
            // throwing.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    // From API 17 the static getter avoids creating a WebView; older builds build
                    // one from the application context just to read its settings.
                    userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
                } else {
                    userAgent = (new WebView(AppContext.getContext())).getSettings().getUserAgentString();
                }
            } catch (Exception e) {
            }

            return userAgent;
        }
    }

    public static Context getAppContext(Context context) {
        // Prefers the application context, but returns the argument itself, which may be null,
        // when none is available.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAdCountKey() {
        return SystemPropertyReader.get(ByteStringDecoder.decode(new byte[]{}, 76), "");
    }

    public static String getCountryCode() {
        // Lookup order is a system property, then locale data. Any exception returns whatever
        // countryCode held at that moment, which may be the empty property value.
        String countryCode = SystemPropertyReader.get(ByteStringDecoder.decode(new byte[]{}, 3), "");

        try {
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }

            // Below API 24, the default locale's country is used directly.
            if (Build.VERSION.SDK_INT < 24) {
                countryCode = Locale.getDefault().getCountry();
                return countryCode;
            }

            // Uses reflection: it loads a class by a decoded name, calls a static no-argument
            // method on it, then a count method on the returned list.
            Class<?> localeListClz = Class.forName(ByteStringDecoder.decode(new byte[]{}, 63));
            Method get = localeListClz.getMethod(ByteStringDecoder.decode(new byte[]{}, 38));
            Object localeList = get.invoke((Object)null);
            Class<?> cls = localeList.getClass();
            Method method = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 45));
            Object localObj0 = method.invoke(localeList);
            // Reads only index 0, and only when the count is positive; with two entries, the first
            // one's string is used.
            if (localObj0 instanceof Integer && (Integer)localObj0 > 0) {
                Class<?> cls2 = localeList.getClass();
                Method get2 = cls2.getMethod(StringDecoder.decode(new byte[]{}, 230), Integer.TYPE);
                Object localObj = get2.invoke(localeList, 0);
                Class<?> cls3 = localObj.getClass();
                Method method3 = cls3.getMethod(StringDecoder.decode(new byte[]{}, 58));
                Object ret3 = method3.invoke(localObj);
                if (ret3 instanceof String) {
                    countryCode = (String)ret3;
                }
            }

            // Falls back to the default locale when reflection yielded nothing usable.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }

        return countryCode;
    }

    public static String getLanguage() {
        // A non-empty system property wins; otherwise the default locale's language code is used.
        String lang = SystemPropertyReader.get(ByteStringDecoder.decode(new byte[]{}, 7), "");
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }

        return lang;
    }

    public static String getStoredAdSource() {
        // Returns an empty string when the property is unset.
        return SystemPropertyReader.get(ByteStringDecoder.decode(new byte[]{}, 189), "");
    }

    public static String getCachedKeyV2() {
        return SystemPropertyReader.get(StringDecoder.decode(new byte[]{}, 238), "");
    }

    public static boolean isDarkMode(Context context) {
        // A null context gives false; otherwise the application context's configuration is read,
        // not the caller's.
        if (context == null) {
            return false;
        } else {
            // Masking uiMode with 48 (0x30) keeps only the night-mode bits, and 32 (0x20) is the
            // value for night mode on; 16 would mean night mode off.
            int mode = context.getApplicationContext().getResources().getConfiguration().uiMode & 48;
            return mode == 32;
        }
    }

    public static String getBuildIncrement() {
        // Uses a decoded fallback when the incremental build string is empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? ByteStringDecoder.decode(new byte[]{}, 221) : Build.VERSION.INCREMENTAL;
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            // A null launch intent, for a missing package or one with no launcher activity, falls
            // through to false. Exceptions from starting the activity are logged and also return
            // false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 114), e);
        }

        return false;
    }

    public static void installApk(Context context, String filename) {
        try {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 67), ByteStringDecoder.decode(new byte[]{}, 89));
            Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 144));
            if (Build.VERSION.SDK_INT >= 24) {
                // 268435457 is 268435456 (FLAG_ACTIVITY_NEW_TASK) plus 1
                // (FLAG_GRANT_READ_URI_PERMISSION). From API 24 a file URI can't be shared with
                // another app, so a content URI is used and read access to it is granted.
                intent.setFlags(268435457);

                try {
                    File file = new File(filename);
                    // The authority is the package name plus a decoded suffix and must match the
                    // provider's registered authority. Otherwise getUriForFile throws, and the
                    // method logs and returns without starting anything.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 62), file);
                    intent.setDataAndType(contentUri, ByteStringDecoder.decode(new byte[]{}, 199));
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 176), e);
                    return;
                }
            } else {
                // Below API 24, a plain file URI is used with only FLAG_ACTIVITY_NEW_TASK, because
                // no URI grant is needed.
                intent.setDataAndType(Uri.fromFile(new File(filename)), ByteStringDecoder.decode(new byte[]{}, 158));
                intent.setFlags(268435456);
            }

            // A failure to start the installer is logged at debug level and not rethrown.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 64), ByteStringDecoder.decode(new byte[]{}, 45), e);
        }

    }

    public static boolean hasPhonePermission(Context context) {
        // Above API 28 the result is false without any check. On 28, a system property compared to
        // a decoded value chooses between two permission names. Below 28, the same permission as
        // 28's else branch is checked.
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        } else if (Build.VERSION.SDK_INT == 28) {
            String color = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[]{}, 46));
            if (StringDecoder.decode(new byte[]{}, 197).equals(color)) {
                // Checking with this process's own pid and uid tests the permission for the
                // calling app.
                int pid = Process.myPid();
                int uid = Process.myUid();
                return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 96), pid, uid) == PackageManager.PERMISSION_GRANTED;
            } else {
                int pid = Process.myPid();
                int uid = Process.myUid();
                return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 213), pid, uid) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            int pid = Process.myPid();
            int uid = Process.myUid();
            return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 213), pid, uid) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isMainProcess(Application application) {
        // A null ActivityManager or an empty process list gives false.
        ActivityManager activityManager = (ActivityManager)application.getSystemService(StringDecoder.decode(new byte[]{}, 157));
        if (activityManager == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // True only for the entry whose name equals the package name and whose pid is ours; a
            // secondary process named with a :suffix after the package does not match.
            if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo != null) {
                        String processName = runningAppProcessInfo.processName;
                        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName())
                                && runningAppProcessInfo.pid == Process.myPid()) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    public static String readMacFromInterfaces() {
        try {
            // Walks all interfaces looking for one whose name equals a decoded value exactly, and
            // formats each hardware byte with a decoded pattern.
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all == null) {
                return null;
            } else {
                String keyName = StringDecoder.decode(new byte[]{}, 107);

                while(all.hasMoreElements()) {
                    NetworkInterface in = all.nextElement();
                    if (in != null && TextUtils.equals(keyName, in.getName())) {
                        byte[] macBytes = in.getHardwareAddress();
                        // A matching interface with no hardware address is skipped; null is
                        // returned if none has one.
                        if (macBytes != null && macBytes.length > 0) {
                            StringBuilder result = new StringBuilder();

                            for (byte b : macBytes) {
                                result.append(String.format(ByteStringDecoder.decode(new byte[]{}, 75), b));
                            }

                            // drop the trailing separator
                            if (result.length() > 0) {
                                // Removes exactly one character, so the per-byte pattern must add
                                // exactly one trailing separator.
                                result.deleteCharAt(result.length() - 1);
                            }

                            return result.toString();
                        }
                    }
                }

                return null;
            }
        } catch (Exception e) {
            // A SocketException or any other failure gives null, the same result as finding no
            // match.
            return null;
        }
    }

    // The names the ad views call these helpers by.
    public static int dpToPx(Context context, float dp) { return dipToPx(context, dp); }

    public static int dp2px(Context context, float dp) { return dipToPx(context, dp); }

    public static int pxToDp(Context context, float px) { return pxToDip(context, px); }

    public static int screenWidth(Context context) { return getScreenWidth(context); }

    // This one-argument overload returns this app's version name, while the two-argument
    // getVersionName looks up any package.
    public static String getVersionName(Context context) { return getAppVersionName(context); }

    public static boolean isAppInstalled(Context context, String pkg) { return isPackageInstalled(context, pkg); }

    public static boolean isInstalled(Context context, String pkg) { return isPackageInstalled(context, pkg); }

    // The three install-check aliases all forward to isPackageInstalled and behave identically.
    public static boolean isPackageAvailable(Context context, String pkg) { return isPackageInstalled(context, pkg); }
}
