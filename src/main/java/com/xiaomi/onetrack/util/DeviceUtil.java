/*
 * Gathers device, subscriber and storage facts for analytics and keeps most results in static
 * fields, so repeated calls skip reflection and system-service work. The static initializer
 * resolves reflective handles once. The IMEI, MEID, IMSI and serial readers try those handles
 * first, fall back to TelephonyManager or Build fields, and accept a value only if it passes a
 * length and pattern check. Each hash getter (C, D or E suffix) calls its raw getter and caches a
 * DigestUtils transform of the result, so the hash is empty whenever the raw value is. The nested
 * RomInfo reads ROM version data and compares a package signature; GAIDClient binds a service and
 * talks to it over a raw Binder to read an advertising ID.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import textguard.runtime.core.codec.impl.ByteStringDecoder;
import textguard.runtime.core.codec.impl.StringDecoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    public static final int IMEI_LENGTH = 15;
    /**
     * Lower bound for isValidImsi, which accepts 6 to 15 characters inclusive: a 5-character value
     * fails and a 15-character one passes the length test.
     */
    public static final int MIN_IMSI_LENGTH = 6;
    private static final String EMPTY_ID = null;
    private static final String EMPTY_NAME = null;
    /**
     * Exact length isValidImei requires; isValidImsi also uses it as its upper length bound.
     */
    private static final int IMEI_CHECK_LENGTH = 15;
    /**
     * Exact length isValidMeid requires, one character shorter than an accepted IMEI.
     */
    private static final int MEID_LENGTH = 14;
    private static final String IDENTIFIER = ByteStringDecoder.decode(new byte[0], 2);

    /**
     * Cached hash results. A hash getter stores only a non-empty result, so when the raw
     * identifier is missing the next call tries again.
     */
    private static String imeiHashD;
    private static String meidHashD;
    private static String deviceMeidHashE;
    private static String reserved;
    private static String serialHashE;
    private static Boolean miuiSignature;
    private static String deviceType;
    /**
     * Set once getImeiList has queried its sources, even if they found nothing. After that the
     * stored imeiList is reused and no source is queried again for the life of the process.
     */
    private static volatile boolean imeiLoaded;
    /**
     * Written before imeiLoaded is set, so a thread that sees imeiLoaded as true also sees the
     * list it belongs to.
     */
    private static volatile List<String> imeiList;
    /**
     * Derived from the sorted IMEI list in getImeiList: imei is its first entry and meid is its
     * second.
     */
    private static volatile String imei;
    private static volatile String meid;
    /**
     * Filled only by loadImeiList and kept apart from meid, which comes from the IMEI list
     * instead.
     */
    private static String deviceMeid;
    private static String romName;
    private static String serialNumber;
    private static String gsfId;
    private static String gaid;
    private static String imeiHashC;
    private static String meidHashC;
    private static String deviceMeidHashC;
    private static String serialHashC;
    private static String imeiHashE;
    private static String meidHashE;
    /**
     * Stays null if the static initializer's lookup failed; readSystemProperty then returns null
     * for every key.
     */
    private static Method getPropertyMethod;
    /**
     * Object returned by a static no-argument method of the helper class. It is the receiver for
     * the IMEI-list, MEID-list and subscriber-ID methods below.
     */
    private static Object telephonyHelper;
    private static Method getImeiListMethod;
    private static Method getMeidListMethod;
    private static Method getSubscriberIdMethod;
    /**
     * Resolved only on API 21 and above. It takes a slot index and is called on a TelephonyManager
     * instance.
     */
    private static Method getImeiMethod;

    // Resolves hidden system property and telephony APIs via reflection.
    static {
        // Each group of lookups has its own try, so one failure leaves the other groups usable. A
        // failed lookup is logged and leaves its field null, and every caller checks for null
        // before invoking.
        try {
            getPropertyMethod = Class.forName(StringDecoder.decode(new byte[0], 106))
                    .getMethod(StringDecoder.decode(new byte[0], 39), String.class);
        } catch (Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 215),
                    StringDecoder.decode(new byte[0], 190) + e.getMessage());
        }
        // These four lookups share one try, so if the helper instance cannot be obtained, all
        // three method handles after it stay null as well.
        try {
            Class<?> helperClass = Class.forName(ByteStringDecoder.decode(new byte[0], 145));
            telephonyHelper = helperClass.getMethod(ByteStringDecoder.decode(new byte[0], 121)).invoke(null);
            getImeiListMethod = helperClass.getMethod(ByteStringDecoder.decode(
                    new byte[]{90, 65, 70, 49, 80, 70, 69, 48, 88, 82, 70, 52, 67, 51, 56, 61, 10}, 3));
            getMeidListMethod = helperClass.getMethod(ByteStringDecoder.decode(
                    new byte[]{112, 99, 67, 48, 43, 90, 122, 49, 107, 100, 50, 48, 120, 55, 77, 61, 10}, 194));
            getSubscriberIdMethod = helperClass.getMethod(ByteStringDecoder.decode(new byte[0], 166), int.class);
        } catch (Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 148),
                    StringDecoder.decode(new byte[0], 233) + e.getMessage());
        }
        try {
            // The SDK guard matches getImeiList, which uses getImeiListReflective only on API 21
            // and above.
            if (Build.VERSION.SDK_INT >= 21) {
                getImeiMethod = Class.forName(StringDecoder.decode(new byte[0], 57))
                        .getMethod(StringDecoder.decode(new byte[0], 164), int.class);
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[0], 133),
                    ByteStringDecoder.decode(new byte[0], 166) + e.getMessage());
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns the same value as getDeviceName, including its fallback to Build.DEVICE.
     */
    public static String getDeviceInfo() {
        return getDeviceName();
    }

    /**
     * Reads the address through the application context's Wi-Fi service. It returns an empty
     * string when the service, the connection info or the address is missing, or when any
     * exception is thrown, and nothing is cached.
     */
    @SuppressLint("MissingPermission")
    public static String getMac() {
        try {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) com.xiaomi.onetrack.core.AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * On a cache miss it calls getImeiList only for its side effect of filling imei. The result is
     * an empty string when the permission is missing or no valid IMEI was found.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    /**
     * Hashes with hashId. An empty IMEI returns early, before the cache field is written.
     */
    public static String getImeiHashC(Context context) {
        if (!TextUtils.isEmpty(imeiHashC)) {
            return imeiHashC;
        }
        String imeiValue = getImei(context);
        if (TextUtils.isEmpty(imeiValue)) {
            return "";
        }
        String hashed = DigestUtils.hashId(imeiValue);
        imeiHashC = hashed;
        return hashed;
    }

    /**
     * Same flow as getImeiHashC, but using encodeId and caching in imeiHashE.
     */
    public static String getImeiHashE(Context context) {
        if (!TextUtils.isEmpty(imeiHashE)) {
            return imeiHashE;
        }
        String imeiValue = getImei(context);
        if (TextUtils.isEmpty(imeiValue)) {
            return "";
        }
        String hashed = DigestUtils.encodeId(imeiValue);
        imeiHashE = hashed;
        return hashed;
    }

    /**
     * Same flow as getImeiHashC, but using digestId and caching in imeiHashD.
     */
    public static String getImeiHashD(Context context) {
        if (!TextUtils.isEmpty(imeiHashD)) {
            return imeiHashD;
        }
        String imeiValue = getImei(context);
        if (TextUtils.isEmpty(imeiValue)) {
            return "";
        }
        String hashed = DigestUtils.digestId(imeiValue);
        imeiHashD = hashed;
        return hashed;
    }

    /**
     * Passes the key straight to readSystemProperty, so it can return null, or the text "null",
     * when the property getter is unavailable.
     */
    public static String getSystemProperty(String str) {
        return readSystemProperty(str);
    }

    /**
     * Hashes each non-empty IMEI with hashId and returns an empty list rather than null when the
     * permission is missing or no IMEI is known.
     */
    public static List<String> getImeiHashList(Context context) {
        List<String> imeiList = getImeiList(context);
        List<String> hashes = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashes.add(i, DigestUtils.hashId(imeiList.get(i)));
                }
            }
        }
        return hashes;
    }

    /**
     * Tries the helper's IMEI list first. If that is null or empty, it reads each slot through
     * getImeiListReflective on API 21 and above, or through getImeiListTelephony on older
     * releases.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> getImeiList(Context context) {
        List<String> imeiListReflective;
        // Returns before imeiLoaded is set, so a call made after the permission is granted still
        // loads the list.
        if (!PermissionHelper.canReadDeviceIds(context)) {
            return null;
        }
        List<String> list = imeiList;
        if (!imeiLoaded) {
            list = getReflectedImeiList();
            if (list == null || list.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    imeiListReflective = getImeiListReflective(context);
                    list = imeiListReflective;
                } else {
                    imeiListReflective = getImeiListTelephony(context);
                    list = imeiListReflective;
                }
            }
            imeiList = list;
            imeiLoaded = true;
        }
        // The list is sorted in place on every call, so the cached list itself is reordered. For
        // example, ["869...", "358..."] becomes ["358...", "869..."], giving imei "358..." and
        // meid "869...".
        if (list != null && !list.isEmpty()) {
            Collections.sort(list);
            imei = list.get(0);
            // A single-entry list leaves meid unchanged, so getMeid returns an empty string on
            // such a device unless meid was set earlier.
            if (list.size() >= 2) {
                meid = list.get(1);
            }
        }
        return list;
    }

    /**
     * Formats the list from loadImeiList (the MEID sources), not the IMEI list. It sorts with
     * ListComparator and replaces each entry with its maskId form in place, then uses
     * List.toString, which gives "[a, b]". Any failure or a null list gives an empty string.
     */
    public static String getImeiListString(Context context) {
        String str = "";
        try {
            List<String> iListCache = loadImeiList(context);
            if (iListCache != null) {
                Collections.sort(iListCache, new ListComparator());
                for (int i = 0; i < iListCache.size(); i++) {
                    iListCache.set(i, DigestUtils.maskId(iListCache.get(i)));
                }
                str = iListCache.toString();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[0], 15), StringDecoder.decode(new byte[0], 242), e);
        }
        return str;
    }

    /**
     * On dual-SIM devices, API 22 and above go through subscription IDs, with the helper chosen by
     * whether the SDK is below 29; older releases call a static per-slot TelephonyManager factory
     * through reflection. Single-SIM devices read the default subscriber ID. The result is null
     * when the permission is missing or any step throws.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> getImsiList(Context context) {
        if (!PermissionHelper.canReadPhoneState(context)) {
            return null;
        }
        ArrayList<String> imsiList = new ArrayList<>();
        try {
            // Placeholders; the branches below overwrite both slots, possibly with null.
            String[] imsis = {"", ""};
            if (isDualSimDevice()) {
                Class<?> telephonyClass = Class.forName(ByteStringDecoder.decode(new byte[0], 90));
                if (Build.VERSION.SDK_INT >= 22) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[0], 196));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(ByteStringDecoder.decode(new byte[0], 146));
                    Class<?> subscriptionClass = Class.forName(StringDecoder.decode(new byte[0], 60));
                    if (Build.VERSION.SDK_INT < 29) {
                        imsis[0] = getImsiPairLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                        imsis[1] = getImsiPairLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                    } else {
                        imsis[0] = getImsiPairModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                        imsis[1] = getImsiPairModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    String subscriberId = ((TelephonyManager) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 93), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                    String subscriberId2 = ((TelephonyManager) telephonyClass.getMethod(ByteStringDecoder.decode(new byte[0], 34), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                    imsis[0] = subscriberId;
                    imsis[1] = subscriberId2;
                }
                String empty = "";
                // In the dual-SIM path an invalid or null slot becomes an empty string instead of
                // being dropped, so index 0 and index 1 always stand for SIM slots 0 and 1.
                for (int i = 0; i < 2; i++) {
                    if (!isValidImsi(imsis[i])) {
                        imsis[i] = empty;
                    }
                    imsiList.add(imsis[i]);
                }
            } else {
                String subscriberId3 = ((TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[0], 171))).getSubscriberId();
                // The single-SIM path adds only a valid IMSI, so it yields either one entry or an
                // empty list.
                if (isValidImsi(subscriberId3)) {
                    imsiList.add(subscriberId3);
                }
            }
            return imsiList;
        } catch (SecurityException e) {
            Logger.debug(ByteStringDecoder.decode(new byte[0], 184), ByteStringDecoder.decode(new byte[0], 243));
            return null;
        } catch (Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 197), StringDecoder.decode(new byte[0], 179) + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces each IMSI with its maskId form in place and returns List.toString of the result. A
     * null list or any failure gives an empty string.
     */
    public static String getImsiListString(Context context) {
        String str = "";
        try {
            List<String> imsiList = getImsiList(context);
            if (imsiList == null) {
                return str;
            }
            for (int i = 0; i < imsiList.size(); i++) {
                imsiList.set(i, DigestUtils.maskId(imsiList.get(i)));
            }
            return imsiList.toString();
        } catch (Throwable e) {
            Logger.error(Logger.tag(ByteStringDecoder.decode(new byte[0], 225)), StringDecoder.decode(new byte[0], 127), e);
            return str;
        }
    }

    /**
     * Fills meid through getImeiList, so it is the second sorted IMEI-list entry and not the value
     * loadImeiList finds.
     */
    public static String getMeid(Context context) {
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        return "";
    }

    /**
     * Hashes with hashId and caches only a non-empty result; same flow as getImeiHashC.
     */
    public static String getMeidHashC(Context context) {
        if (!TextUtils.isEmpty(meidHashC)) {
            return meidHashC;
        }
        String meidValue = getMeid(context);
        if (TextUtils.isEmpty(meidValue)) {
            return "";
        }
        String hashed = DigestUtils.hashId(meidValue);
        meidHashC = hashed;
        return hashed;
    }

    /**
     * digestId variant of getMeidHashC.
     */
    public static String getMeidHashD(Context context) {
        if (!TextUtils.isEmpty(meidHashD)) {
            return meidHashD;
        }
        String meidValue = getMeid(context);
        if (TextUtils.isEmpty(meidValue)) {
            return "";
        }
        String hashed = DigestUtils.digestId(meidValue);
        meidHashD = hashed;
        return hashed;
    }

    /**
     * encodeId variant of getMeidHashC.
     */
    public static String getMeidHashE(Context context) {
        if (!TextUtils.isEmpty(meidHashE)) {
            return meidHashE;
        }
        String meidValue = getMeid(context);
        if (TextUtils.isEmpty(meidValue)) {
            return "";
        }
        String hashed = DigestUtils.encodeId(meidValue);
        meidHashE = hashed;
        return hashed;
    }

    /**
     * Calls loadImeiList only for its side effect of setting deviceMeid; returns an empty string
     * if nothing was found.
     */
    private static String getDeviceMeid(Context context) {
        if (!TextUtils.isEmpty(deviceMeid)) {
            return deviceMeid;
        }
        loadImeiList(context);
        if (!TextUtils.isEmpty(deviceMeid)) {
            return deviceMeid;
        }
        return "";
    }

    /**
     * Hash of the loadImeiList MEID, which may differ from the getMeidHashC value based on the
     * second IMEI entry.
     */
    public static String getDeviceMeidHashC(Context context) {
        if (!TextUtils.isEmpty(deviceMeidHashC)) {
            return deviceMeidHashC;
        }
        String meidValue = getDeviceMeid(context);
        if (TextUtils.isEmpty(meidValue)) {
            return "";
        }
        String hashed = DigestUtils.hashId(meidValue);
        deviceMeidHashC = hashed;
        return hashed;
    }

    /**
     * encodeId variant of getDeviceMeidHashC.
     */
    public static String getDeviceMeidHashE(Context context) {
        if (!TextUtils.isEmpty(deviceMeidHashE)) {
            return deviceMeidHashE;
        }
        String meidValue = getDeviceMeid(context);
        if (TextUtils.isEmpty(meidValue)) {
            return "";
        }
        String hashed = DigestUtils.encodeId(meidValue);
        deviceMeidHashE = hashed;
        return hashed;
    }

    /**
     * Delegates to the OaidManager singleton; no cache is kept in this class.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * Caches only a non-empty result from RomInfo.getRomProperty, so an empty reading is retried
     * on the next call.
     */
    public static String getRomName(Context context) {
        if (!TextUtils.isEmpty(romName)) {
            return romName;
        }
        String romProperty = RomInfo.getRomProperty(context);
        if (TextUtils.isEmpty(romProperty)) {
            return "";
        }
        romName = romProperty;
        return romProperty;
    }

    /**
     * Cache lookup around readSerialNumber. readSerialNumber fills serialNumber itself when it
     * succeeds, so this store is redundant but harmless.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        String readSerialNumber = readSerialNumber(context);
        if (TextUtils.isEmpty(readSerialNumber)) {
            return "";
        }
        serialNumber = readSerialNumber;
        return readSerialNumber;
    }

    /**
     * On API 26 and above it needs phone-state permission and calls a static no-argument method
     * found by reflection. Below that it reads Build.SERIAL. Failures are logged at debug level
     * and give an empty string.
     */
    @SuppressLint({"MissingPermission"})
    public static String readSerialNumber(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String serial = null;
        if (sdkInt >= 26) {
            if (PermissionHelper.canReadPhoneState(context)) {
                try {
                    Method method = Class.forName(StringDecoder.decode(new byte[0], 143))
                            .getMethod(StringDecoder.decode(new byte[0], 98));
                    if (method != null) {
                        serial = (String) method.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger.debug(StringDecoder.decode(new byte[0], 116), StringDecoder.decode(new byte[0], 182) + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        // An empty value, or one equal to the decoded sentinel text, counts as absent and is not
        // cached.
        if (!TextUtils.isEmpty(serial) && !StringDecoder.decode(new byte[0], 60).equals(serial)) {
            serialNumber = serial;
            return serial;
        }
        return "";
    }

    public static String getSerialHashC(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }
        String serial = getSerialNumber(context);
        if (TextUtils.isEmpty(serial)) {
            return "";
        }
        String hashed = DigestUtils.hashId(serial);
        serialHashC = hashed;
        return hashed;
    }

    public static String getSerialHashE(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }
        String serial = getSerialNumber(context);
        if (TextUtils.isEmpty(serial)) {
            return "";
        }
        String hashed = DigestUtils.encodeId(serial);
        serialHashE = hashed;
        return hashed;
    }

    /**
     * First asks the content resolver for the MIME type of a decoded URI and uses it as the ID
     * when non-empty. Otherwise it calls a static method of a decoded class with the
     * ContentResolver. Only a non-empty String result is cached; anything else gives an empty
     * string.
     */
    public static String getGsfId(Context context) {
        if (!TextUtils.isEmpty(gsfId)) {
            return gsfId;
        }
        try {
            String type = context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[0], 20)));
            if (!TextUtils.isEmpty(type)) {
                gsfId = type;
                return type;
            }
            Object value = Class.forName(ByteStringDecoder.decode(new byte[0], 147)).getDeclaredMethod(StringDecoder.decode(new byte[0], 48), ContentResolver.class).invoke(null, context.getContentResolver());
            if ((value instanceof String) && !TextUtils.isEmpty((String) value)) {
                gsfId = (String) value;
                return gsfId;
            }
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[0], 249), StringDecoder.decode(new byte[0], 60) + e.getMessage());
        }
        return "";
    }

    /**
     * When limit-ad-tracking is reported, it returns empty without caching, so each later call
     * checks again. A cache miss can bind the service twice, once for the tracking flag and once
     * for the ID, and each bind can block for up to 30 seconds.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        if (GAIDClient.isLimitAdTracking(context)) {
            return "";
        }
        String adId = GAIDClient.getAdvertisingId(context);
        if (TextUtils.isEmpty(adId)) {
            return "";
        }
        gaid = adId;
        return adId;
    }

    public static String getSystemRegion() {
        return readSystemProperty(StringDecoder.decode(new byte[0], 238));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceCodename() {
        return readSystemProperty(StringDecoder.decode(new byte[0], 168));
    }

    /**
     * Checks isMiuiDevice first and isPadDevice second; only those two outcomes are stored in
     * deviceType.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        if (isMiuiDevice()) {
            deviceType = StringDecoder.decode(new byte[0], 106);
            return deviceType;
        } else if (isPadDevice(context)) {
            deviceType = StringDecoder.decode(new byte[0], 112);
            return deviceType;
        } else {
            // Not stored in deviceType, so every call on such a device repeats both checks.
            return StringDecoder.decode(new byte[0], 23);
        }
    }

    /**
     * The Boolean wrapper's null value means the check has not run yet. After the first call the
     * signature result is fixed for the process.
     */
    public static boolean isPhoneCached(Context context) {
        if (miuiSignature == null) {
            miuiSignature = Boolean.valueOf(RomInfo.isMiuiSignature(context));
        }
        return miuiSignature.booleanValue();
    }

    /**
     * Masks the size bits of screenLayout; 3 and 4 are the large and extra-large size classes. For
     * example, 0x113 masks to 3 and gives true.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * A matching package signature counts as a pad without checking the screen size class.
     */
    private static boolean isPadDevice(Context context) {
        if (RomInfo.isMiuiSignature(context)) {
            return true;
        }
        return isLargeScreen(context);
    }

    /**
     * On API 17 and above it uses getRealSize, which includes system decoration areas. It passes
     * height (point.y) before width (point.x) to the decoded format string.
     */
    public static String getScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[0], 81))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(StringDecoder.decode(new byte[0], 149), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * Uses "" as the property default so an unset property falls back to Build.DEVICE. Any
     * exception gives an empty string.
     */
    public static String getDeviceName() {
        try {
            String name = SystemPropertyReader.get(StringDecoder.decode(new byte[0], 85), "");
            if (TextUtils.isEmpty(name)) {
                name = Build.DEVICE;
            }
            return name;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[0], 107), ByteStringDecoder.decode(new byte[0], 192), e);
            return "";
        }
    }

    public static String getProductName() {
        return SystemPropertyReader.get(ByteStringDecoder.decode(new byte[0], 209), "");
    }

    /**
     * Falls back to Build.MODEL only when readSystemProperty gives null or an empty string.
     */
    public static String getDeviceModelSafe() {
        try {
            String model = readSystemProperty(ByteStringDecoder.decode(new byte[0], 101));
            if (TextUtils.isEmpty(model)) {
                return getDeviceModel();
            }
            return model;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[0], 212), StringDecoder.decode(new byte[0], 86), e);
            return "";
        }
    }

    public static String getVendorProperty() {
        try {
            return SystemPropertyReader.get(StringDecoder.decode(new byte[0], 154), "");
        } catch (Exception e) {
            Logger.error(Logger.tag(ByteStringDecoder.decode(new byte[0], 145)), StringDecoder.decode(new byte[0], 32), e);
            return "";
        }
    }

    /**
     * The int getters are used first and replaced by the long getters on API 18 and above, where
     * those exist. The byte total is divided by 2^30 and truncated: 4096-byte blocks times
     * 15,000,000 blocks is 61,440,000,000 bytes, which gives 57.
     */
    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = (long) statFs.getBlockSize();
        long blockCount = (long) statFs.getBlockCount();
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        }
        return (blockSize * blockCount) / 1073741824;
    }

    /**
     * Formats a marketed-style size from roundUpToPowerBytes, so 120 GB of real capacity is
     * reported as 128.
     */
    public static String getTotalStorageText() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = (long) statFs.getBlockSize();
        long blockCount = (long) statFs.getBlockCount();
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        }
        return String.format(StringDecoder.decode(new byte[0], 205), Long.valueOf(roundUpToPowerBytes(blockSize * blockCount)));
    }

    /**
     * Counts free blocks and converts with toGigabytes, which uses decimal steps of 1000, unlike
     * the 2^30 divisor in getTotalStorageGb.
     */
    public static long getAvailableStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = (long) statFs.getBlockSize();
        long availableBlocks = (long) statFs.getAvailableBlocks();
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        }
        return toGigabytes(blockSize * availableBlocks);
    }

    /**
     * Skipped on blacklisted devices. The helper's list is rejected as a whole if any entry fails
     * isValidImei, so one bad slot sends getImeiList to its fallback.
     */
    private static List<String> getReflectedImeiList() {
        if (getImeiListMethod != null && !isBlacklistedDevice()) {
            try {
                List<String> list = (List) getImeiListMethod.invoke(telephonyHelper, new Object[0]);
                if (list != null && list.size() > 0 && !containsInvalidImei(list)) {
                    return list;
                }
            } catch (Exception e) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 100), StringDecoder.decode(new byte[0], 17) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Always reads slot 0 and reads slot 1 only when isDualSimDevice is true, dropping invalid
     * values. Returns an empty list when none pass, and null when the method is missing or the
     * call throws.
     */
    private static List<String> getImeiListReflective(Context context) {
        if (getImeiMethod != null) {
            try {
                ArrayList<String> imeiList = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[0], 105));
                String str = (String) getImeiMethod.invoke(telephonyManager, 0);
                if (isValidImei(str)) {
                    imeiList.add(str);
                }
                if (isDualSimDevice()) {
                    String str2 = (String) getImeiMethod.invoke(telephonyManager, 1);
                    if (isValidImei(str2)) {
                        imeiList.add(str2);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 212), ByteStringDecoder.decode(new byte[0], 15) + e.getMessage());
            }
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getImeiListTelephony(Context context) {
        try {
            ArrayList<String> imeiList = new ArrayList<>();
            Class<?> telephonyClass = Class.forName(ByteStringDecoder.decode(new byte[0], 19));
            if (!isDualSimDevice()) {
                String deviceId = ((TelephonyManager) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 118), new Class[0]).invoke(null, new Object[0])).getDeviceId();
                if (isValidImei(deviceId)) {
                    imeiList.add(deviceId);
                }
                return imeiList;
            }
            String deviceId2 = ((TelephonyManager) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 122), Integer.TYPE).invoke(null, 0)).getDeviceId();
            String deviceId3 = ((TelephonyManager) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 139), Integer.TYPE).invoke(null, 1)).getDeviceId();
            if (isValidImei(deviceId2)) {
                imeiList.add(deviceId2);
            }
            if (isValidImei(deviceId3)) {
                imeiList.add(deviceId3);
            }
            return imeiList;
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[0], 83), ByteStringDecoder.decode(new byte[0], 225) + e.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> loadImeiList(Context context) {
        String str;
        if (PermissionHelper.canReadDeviceIds(context)) {
            Method method = getMeidListMethod;
            if (method != null) {
                try {
                    List<String> list = (List) method.invoke(telephonyHelper, new Object[0]);
                    // An empty or partly invalid helper list falls through to the TelephonyManager
                    // path.
                    if (list != null && list.size() > 0 && !containsInvalidMeid(list)) {
                        Collections.sort(list);
                        deviceMeid = list.get(0);
                        return list;
                    }
                } catch (Exception e) {
                    Logger.debug(ByteStringDecoder.decode(new byte[0], 229), StringDecoder.decode(new byte[0], 162) + e.getMessage());
                }
            }
            try {
                Class<?> telephonyClass = Class.forName(StringDecoder.decode(new byte[0], 44));
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[0], 224));
                if (telephonyClass == null) {
                    str = null;
                } else if (Build.VERSION.SDK_INT >= 26) {
                    Method method2 = telephonyClass.getMethod(ByteStringDecoder.decode(new byte[0], 18), new Class[0]);
                    str = method2 != null ? (String) method2.invoke(telephonyManager, new Object[0]) : null;
                } else {
                    Method method3 = telephonyClass.getMethod(StringDecoder.decode(new byte[0], 116), new Class[0]);
                    str = method3 != null ? (String) method3.invoke(telephonyManager, new Object[0]) : null;
                }
                // The single-value path returns a one-entry list and sets deviceMeid only if the
                // value has exactly 14 characters and passes the pattern check.
                if (isValidMeid(str)) {
                    ArrayList<String> meidList = new ArrayList<>();
                    meidList.add(str);
                    deviceMeid = str;
                    return meidList;
                }
            } catch (Throwable e) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 153), StringDecoder.decode(new byte[0], 217) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * True when a decoded system property equals a decoded value, or when Build.DEVICE equals one
     * of several decoded device names.
     */
    private static boolean isDualSimDevice() {
        boolean z;
        if (StringDecoder.decode(new byte[0], 112).equals(readSystemProperty(ByteStringDecoder.decode(new byte[0], 60)))) {
            return true;
        }
        String str = Build.DEVICE;
        if (StringDecoder.decode(new byte[0], 56).equals(str) || StringDecoder.decode(new byte[0], 185).equals(str) || StringDecoder.decode(new byte[0], 182).equals(str) || StringDecoder.decode(new byte[0], 104).equals(str) || StringDecoder.decode(new byte[0], 7).equals(str)) {
            return true;
        }
        if (ByteStringDecoder.decode(new byte[0], 12).equals(str)) {
            return true;
        }
        if (ByteStringDecoder.decode(new byte[0], 12).equals(str)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Always false on API 21 and above. Below that it flags devices by Build.DEVICE, by one device
     * paired with a property value, by another property's values, or by Build.MODEL; the two flags
     * are combined with a non-short-circuit OR.
     */
    private static boolean isBlacklistedDevice() {
        boolean z;
        boolean z2;
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }
        String str = Build.DEVICE;
        String property = readSystemProperty(StringDecoder.decode(new byte[0], 49));
        if (StringDecoder.decode(new byte[0], 168).equals(str) || ByteStringDecoder.decode(new byte[0], 111).equals(str) || (ByteStringDecoder.decode(new byte[0], 55).equals(str) && ByteStringDecoder.decode(new byte[0], 177).equals(readSystemProperty(ByteStringDecoder.decode(new byte[0], 221)))) || ByteStringDecoder.decode(new byte[0], 113).equals(property) || StringDecoder.decode(new byte[0], 214).equals(property) || StringDecoder.decode(new byte[0], 108).equals(property) || StringDecoder.decode(new byte[0], 147).equals(property)) {
            z = true;
        } else {
            z = false;
        }
        if (ByteStringDecoder.decode(new byte[0], 159).equals(Build.MODEL)) {
            z2 = true;
        } else {
            z2 = false;
        }
        return z | z2;
    }

    /**
     * Returns true at the first invalid entry; an empty list returns false.
     */
    private static boolean containsInvalidImei(List<String> list) {
        for (String str : list) {
            if (!isValidImei(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as containsInvalidImei, using isValidMeid.
     */
    private static boolean containsInvalidMeid(List<String> list) {
        for (String str : list) {
            if (!isValidMeid(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the reflective getter is missing or throws. If the getter itself returns
     * null, String.valueOf gives the text "null" rather than a null reference.
     */
    private static String readSystemProperty(String str) {
        try {
            Method method = getPropertyMethod;
            if (method != null) {
                return String.valueOf(method.invoke(null, str));
            }
            return null;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[0], 14), ByteStringDecoder.decode(new byte[0], 20) + e.getMessage());
            return null;
        }
    }

    /**
     * First reads a static boolean field of a decoded class. If that throws, it falls back to a
     * static (String, boolean) method called with a decoded key and false, and any failure there
     * gives false.
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> buildClass = Class.forName(StringDecoder.decode(new byte[0], 10));
            if (buildClass != null) {
                return ((Boolean) buildClass.getField(StringDecoder.decode(new byte[0], 214)).get(null)).booleanValue();
            }
        } catch (Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 28), ByteStringDecoder.decode(new byte[0], 105) + e.getMessage());
        }
        try {
            String className = StringDecoder.decode(new byte[]{-9, -98, -21, -126, -84, -39, -83, -60, -88, -122, -64, -91, -60, -80, -59, -73, -46, -126, -29, -111, -30, -121, -11}, 154);
            Class<?> propertiesClass = Class.forName(className);
            if (propertiesClass != null) {
                String key = ByteStringDecoder.decode(new byte[0], 232);
                Class[] parameterTypes = new Class[2];
                parameterTypes[0] = String.class;
                Class booleanType = Boolean.TYPE;
                parameterTypes[1] = booleanType;
                Method method = propertiesClass.getMethod(StringDecoder.decode(new byte[0], 27), parameterTypes);
                Object[] args = new Object[2];
                args[0] = key;
                args[1] = Boolean.FALSE;
                return ((Boolean) method.invoke(null, args)).booleanValue();
            }
            return false;
        } catch (Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 61), ByteStringDecoder.decode(new byte[0], 162) + e.getMessage());
            return false;
        }
    }

    /**
     * Null or any length other than 15 fails before the pattern runs. A 15-character value passes
     * only if it does not match the decoded pattern, so the pattern lists rejected forms.
     */
    private static boolean isValidImei(String str) {
        boolean z = false;
        if (str == null || str.length() != IMEI_CHECK_LENGTH) {
            return false;
        }
        if (str.matches(ByteStringDecoder.decode(new byte[0], 86))) {
            z = true;
        }
        return !z;
    }

    /**
     * Same rule as isValidImei with a required length of 14 and its own decoded rejection pattern.
     */
    private static boolean isValidMeid(String str) {
        boolean z = false;
        if (str == null || str.length() != MEID_LENGTH) {
            return false;
        }
        if (str.matches(StringDecoder.decode(new byte[0], 245))) {
            z = true;
        }
        return !z;
    }

    /**
     * Accepts 6 to 15 characters that do not match the decoded rejection pattern; null fails.
     */
    private static boolean isValidImsi(String str) {
        boolean z = false;
        if (str == null || str.length() < MIN_IMSI_LENGTH || str.length() > IMEI_CHECK_LENGTH) {
            return false;
        }
        if (str.matches(StringDecoder.decode(new byte[0], 254))) {
            z = true;
        }
        return !z;
    }

    /**
     * API 21 returns long[] subscription IDs and API 22 to 28 return int[]; only the first ID for
     * each slot is used. If slot 0's IMSI is invalid and the helper is available, both slots come
     * from the helper and the method returns early. An exception leaves the remaining entries
     * null.
     */
    private static String[] getImsiPairLegacy(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] imsis = new String[2];
        try {
            if (Build.VERSION.SDK_INT == 21) {
                long[] subIds = (long[]) subscriptionClass.getMethod(StringDecoder.decode(new byte[0], 68), Integer.TYPE).invoke(subscriptionManager, 0);
                imsis[0] = (String) telephonyClass.getMethod(ByteStringDecoder.decode(new byte[0], 170), Long.TYPE).invoke(telephonyManager, Long.valueOf(subIds[0]));
            } else {
                int[] subIds = (int[]) subscriptionClass.getMethod(ByteStringDecoder.decode(new byte[0], 136), Integer.TYPE).invoke(subscriptionManager, 0);
                imsis[0] = (String) telephonyClass.getMethod(ByteStringDecoder.decode(new byte[0], 213), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subIds[0]));
            }
            if (!isValidImsi(imsis[0])) {
                Method method = getSubscriberIdMethod;
                if (!(method == null || telephonyHelper == null)) {
                    imsis[0] = (String) method.invoke(telephonyHelper, 0);
                    imsis[1] = (String) getSubscriberIdMethod.invoke(telephonyHelper, 1);
                    return imsis;
                }
            }
            if (Build.VERSION.SDK_INT == 21) {
                long[] subIds2 = (long[]) subscriptionClass.getMethod(ByteStringDecoder.decode(new byte[0], 54), Integer.TYPE).invoke(subscriptionManager, 1);
                imsis[1] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 102), Long.TYPE).invoke(telephonyManager, Long.valueOf(subIds2[0]));
            } else {
                int[] subIds2 = (int[]) subscriptionClass.getMethod(StringDecoder.decode(new byte[0], 234), Integer.TYPE).invoke(subscriptionManager, 1);
                imsis[1] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 2), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subIds2[0]));
            }
        } catch (Exception e) {
            Logger.debug(ByteStringDecoder.decode(new byte[0], 131), ByteStringDecoder.decode(new byte[0], 223) + e);
        }
        return imsis;
    }

    /**
     * Each slot has its own try, so a failure on slot 0 still lets slot 1 be read. A null ID array
     * leaves that entry null, which getImsiList later turns into an empty string.
     */
    private static String[] getImsiPairModern(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] imsis = new String[2];
        try {
            int[] subIds = (int[]) subscriptionClass.getMethod(ByteStringDecoder.decode(new byte[0], 28), Integer.TYPE).invoke(subscriptionManager, 0);
            if (subIds != null) {
                imsis[0] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[0], 51), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subIds[0]));
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 153), ByteStringDecoder.decode(new byte[0], 214) + e);
        }
        try {
            int[] subIds2 = (int[]) subscriptionClass.getMethod(ByteStringDecoder.decode(new byte[0], 196), Integer.TYPE).invoke(subscriptionManager, 1);
            if (subIds2 != null) {
                imsis[1] = (String) telephonyClass.getMethod(ByteStringDecoder.decode(new byte[0], 53), Integer.TYPE).invoke(telephonyManager, Integer.valueOf(subIds2[0]));
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[0], 217), StringDecoder.decode(new byte[0], 166) + e);
        }
        return imsis;
    }

    public static class RomInfo {
        /**
         * Caches a one-element array rather than the Signature itself, so a failed lookup (a null
         * element) is also cached and not retried.
         */
        private static Signature[] cachedSignatures;
        private static final Signature expectedSignature = new Signature(ByteStringDecoder.decode(new byte[0], 14));
        private static final String PROPERTY_KEY = ByteStringDecoder.decode(new byte[0], 168);
        private static final String SETTING_KEY = ByteStringDecoder.decode(new byte[0], 39);
        private static final String PACKAGE_KEY = ByteStringDecoder.decode(new byte[0], 238);
        private static final String PATH_KEY = ByteStringDecoder.decode(new byte[0], 233);
        private static final String FEATURE_KEY = ByteStringDecoder.decode(new byte[0], 228);

        private RomInfo() {
        }

        /**
         * True only when the package's first signature exists and equals expectedSignature; any
         * lookup failure counts as a mismatch.
         */
        public static boolean isMiuiSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            Signature[] signatureArr = cachedSignatures;
            if (signatureArr[0] == null || !signatureArr[0].equals(expectedSignature)) {
                return false;
            }
            return true;
        }

        /**
         * Flag 64 is GET_SIGNATURES. Any exception, including a package that is not installed,
         * gives null.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                return getFirstSignature(context.getPackageManager().getPackageInfo(ByteStringDecoder.decode(new byte[0], 137), 64));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Only the first signature is compared; a missing or empty array gives null.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            Signature[] signatureArr;
            if (packageInfo == null || (signatureArr = packageInfo.signatures) == null || signatureArr.length <= 0) {
                return null;
            }
            return signatureArr[0];
        }

        /**
         * On API 17 and above a non-empty global setting wins. Otherwise a source is picked from
         * Build.PRODUCT, a system property and getSdkProperty, and its first line is returned
         * trimmed. An empty value or any exception gives an empty string.
         */
        public static String getRomProperty(Context context) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    String string = Settings.Global.getString(context.getContentResolver(), StringDecoder.decode(new byte[0], 236));
                    if (!TextUtils.isEmpty(string)) {
                        return string;
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String property = DeviceUtil.getSystemProperty(StringDecoder.decode(new byte[0], 208));
                String sdkProperty = getSdkProperty();
                // True when the SDK label matches and the product is neither of two excluded
                // names, or when the product is one of two other names. It is consulted only if
                // the two product checks below do not match first.
                boolean useAltPath = (TextUtils.equals(ByteStringDecoder.decode(new byte[0], 245), sdkProperty)
                        && !StringDecoder.decode(new byte[0], 147).equals(product)
                        && !ByteStringDecoder.decode(new byte[0], 150).equals(product))
                        || StringDecoder.decode(new byte[0], 252).equals(product)
                        || StringDecoder.decode(new byte[0], 122).equals(product);
                String value;
                if (TextUtils.equals(StringDecoder.decode(new byte[0], 53), product)) {
                    value = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[0], 187));
                } else if (TextUtils.equals(StringDecoder.decode(new byte[0], 110), product) && TextUtils.equals(StringDecoder.decode(new byte[0], 245), property)
                        || TextUtils.equals(ByteStringDecoder.decode(new byte[0], 95), product)) {
                    value = readFirstLine(ByteStringDecoder.decode(new byte[0], 59));
                } else if (useAltPath) {
                    value = readFirstLine(ByteStringDecoder.decode(new byte[0], 202));
                } else {
                    value = readFirstLine(StringDecoder.decode(new byte[0], 10));
                }
                if (!TextUtils.isEmpty(value)) {
                    return value.trim();
                }
                return "";
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[0], 235), StringDecoder.decode(new byte[0], 201), e);
                return "";
            }
        }

        /**
         * Gets a singleton through a static no-argument factory, reads an int from it, and
         * compares that int with four static constants of another class, returning the matching
         * label or an empty string.
         */
        private static String getSdkProperty() {
            String str = "";
            try {
                Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[0], 124));
                Object instance = cls.getMethod(ByteStringDecoder.decode(new byte[0], 21), new Class[0]).invoke(cls, new Object[0]);
                int parseInt = Integer.parseInt(String.valueOf(cls.getMethod(StringDecoder.decode(new byte[0], 0), new Class[0]).invoke(instance, new Object[0])));
                Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[0], 223));
                // A missing constant comes back as null and becomes the text "null", so parseInt
                // throws. The catch below then returns the empty string unless an earlier branch
                // already matched.
                if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, ByteStringDecoder.decode(new byte[0], 136))))) {
                    str = ByteStringDecoder.decode(new byte[0], 182);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, StringDecoder.decode(new byte[0], 84))))) {
                    str = StringDecoder.decode(new byte[0], 205);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, StringDecoder.decode(new byte[0], 152))))) {
                    str = StringDecoder.decode(new byte[0], 207);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, StringDecoder.decode(new byte[0], 165))))) {
                    str = StringDecoder.decode(new byte[0], 246);
                }
            } catch (Throwable e) {
                Logger.debug(StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 232) + e.getMessage());
            }
            return str;
        }

        /**
         * setAccessible lets private static fields be read too. Any failure is logged and gives
         * null, which the caller treats as above.
         */
        private static <T> T getStaticFieldValue(Class<?> cls, String str) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                declaredField.setAccessible(true);
                return (T) declaredField.get(null);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[0], 184), ByteStringDecoder.decode(new byte[0], 60), e);
                return null;
            }
        }

        /**
         * Reads only the first line through a 512-character buffer. A missing file or an empty
         * file gives an empty string, and closeQuietly runs even when the reader was never opened.
         */
        private static String readFirstLine(String str) {
            String str2 = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str)), 512);
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    str2 = str2 + readLine;
                }
            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[0], 166), ByteStringDecoder.decode(new byte[0], 13), e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
            return str2;
        }
    }

    public static class GAIDClient {
        private static final String serviceAction = null;

        private GAIDClient() {
        }

        /**
         * Created fresh for each bind. The service callback stores the binder under the object's
         * lock and wakes a thread waiting in waitForBinder.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int CONNECT_TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName componentName) {
                // Marks the connection lost so waitForBinder returns at once instead of waiting.
                this.disconnected = true;
                this.binder = null;
            }

            /**
             * Returns at once when the binder is already set. If the service disconnected first,
             * it returns null without waiting. Otherwise it waits up to 30,000 ms and throws
             * InterruptedException if no binder arrived. Service callbacks are delivered on the
             * main thread, so calling this on that thread cannot be woken and always runs to the
             * timeout.
             */
            public IBinder waitForBinder() throws InterruptedException {
                IBinder iBinder = this.binder;
                if (iBinder != null) {
                    return iBinder;
                }
                if (iBinder == null && !this.disconnected) {
                    synchronized (this) {
                        wait(CONNECT_TIMEOUT_MS);
                        if (this.binder == null) {
                            throw new InterruptedException(ByteStringDecoder.decode(new byte[0], 127));
                        }
                    }
                }
                return this.binder;
            }
        }

        /**
         * Hand-built proxy that talks to the bound service through raw Binder transactions: code 1
         * returns the ID string, and code 2 sends an int flag and returns an int.
         */
        public static final class AdvertisingIdInterface implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingIdInterface(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            /**
             * A null binder, as returned after an early disconnect, gives an empty string. Both
             * parcels are recycled in finally even when the transaction throws.
             */
            public String getId() throws RemoteException {
                if (remoteBinder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ByteStringDecoder.decode(new byte[0], 125));
                    remoteBinder.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply before the result
                    // is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the requested flag as 1 or 0; any nonzero reply int means limit-ad-tracking is
             * on. A null binder gives false.
             */
            public boolean isLimitAdTrackingEnabled(boolean requested) throws RemoteException {
                if (remoteBinder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[0], 239));
                    data.writeInt(requested ? 1 : 0);
                    remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Checks that the service package is installed, binds with flag 1 (BIND_AUTO_CREATE),
         * waits for the binder and asks for the ID. A failed bind, a timeout or a remote error
         * gives an empty string, and the connection is unbound in finally.
         */
        public static String getAdvertisingId(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 36), StringDecoder.decode(new byte[0], 226));
                return "";
            }
            AdvertisingConnection advertisingConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(ByteStringDecoder.decode(new byte[0], 28));
                intent.setPackage(StringDecoder.decode(new byte[0], 239));
                if (!context.bindService(intent, advertisingConnection, 1)) {
                    return "";
                }
                return new AdvertisingIdInterface(advertisingConnection.waitForBinder()).getId();
            } catch (Exception e) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 207), ByteStringDecoder.decode(new byte[0], 61), e);
                return "";
            } finally {
                context.unbindService(advertisingConnection);
            }
        }

        /**
         * Same bind-and-wait flow as getAdvertisingId. A missing service or any failure gives
         * false, so getGaid then goes on to request the ID.
         */
        public static boolean isLimitAdTracking(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 85), StringDecoder.decode(new byte[0], 142));
                return false;
            }
            AdvertisingConnection advertisingConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[0], 75));
                intent.setPackage(ByteStringDecoder.decode(new byte[0], 155));
                if (!context.bindService(intent, advertisingConnection, 1)) {
                    return false;
                }
                return new AdvertisingIdInterface(advertisingConnection.waitForBinder()).isLimitAdTrackingEnabled(true);
            } catch (Exception e) {
                Logger.debug(ByteStringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 179), e);
                return false;
            } finally {
                context.unbindService(advertisingConnection);
            }
        }

        /**
         * Only NameNotFoundException maps to false; any other exception from the package lookup
         * reaches the caller outside its try block.
         */
        private static boolean isAdvertisingServiceAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[0], 128), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Clears the cached ID so the next getGaid call queries the service again.
     */
    public static void resetGaid() {
        gaid = null;
    }

    /**
     * Divides by 1000 while the value is above 900, at most three times. 64,000,000,000 bytes
     * gives 64. 1,000,000,000,000 stops at 1000 after the third division. A value of 900 or less
     * is returned unchanged.
     */
    public static long toGigabytes(long bytes) {
        float value = (float) bytes;
        if (value > 900.0f) {
            value /= 1000.0f;
        }
        if (value > 900.0f) {
            value /= 1000.0f;
        }
        if (value > 900.0f) {
            value /= 1000.0f;
        }
        return (long) value;
    }

    /**
     * From 8 GB up, it takes the power of two at or above the whole number of gigabytes:
     * 120,000,000,000 gives 120, whose next power of two is 128. Below 8 GB, it rounds up to the
     * next whole gigabyte: 3,500,000,000 gives 4. Because the division truncates, 128,500,000,000
     * first yields 128e9, which is less than the input, so the fallback returns 256e9 and the
     * result is 256.
     */
    private static long roundUpToPowerBytes(long bytes) {
        long nextPowerOfTwoUnit;
        if (bytes >= 8000000000L) {
            nextPowerOfTwoUnit = ((long) Math.pow(2.0d, Math.ceil(Math.log(bytes / 1000000000L) / Math.log(2.0d)))) * 1000000000;
        } else {
            nextPowerOfTwoUnit = ((bytes / ((long) 1000000000)) + 1) * ((long) 1000000000);
        }
        if (nextPowerOfTwoUnit < bytes) {
            nextPowerOfTwoUnit = nextPowerOfTwoUnit(bytes);
        }
        return nextPowerOfTwoUnit / ((long) 1000000000);
    }

    /**
     * Walks candidates 1, 2, 4 up to 512, then 1000 times the same powers, then 1,000,000 times
     * them, and so on, returning the first candidate at or above bytes. For 128,500,000,000 the
     * unit-1e9 run passes 128e9 and returns 256e9.
     */
    private static long nextPowerOfTwoUnit(long bytes) {
        long base = 1;
        long unit = 1;
        while (true) {
            long candidate = base * unit;
            if (candidate >= bytes) {
                return candidate;
            }
            base <<= 1;
            if (base > 512) {
                unit *= 1000;
                base = 1;
            }
        }
    }
}
