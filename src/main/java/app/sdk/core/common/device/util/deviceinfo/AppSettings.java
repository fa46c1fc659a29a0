/*
 * Builds three JSON objects describing the device, the screen and hardware, and an installed app,
 * for a caller that takes the returned JSONObject. Every key is produced at run time by
 * StringDecoder or ByteStringDecoder from an index, and every value comes from DeviceInfo,
 * NetworkUtils, DeviceUtils, Build or the arguments. Each builder fills its object inside one try
 * block, so a failure logs through Logger and returns whatever was added before it.
 * DeviceUtils.isTestBuild() decides which identifier set buildDeviceInfo adds and whether
 * buildDeviceDetails adds version fields. The class keeps no state, so the methods can be called
 * in any order.
 */
package app.sdk.core.common.device.util.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.device.util.AppContext;
import app.sdk.core.common.device.util.DeviceUtils;
import app.device.util.Logger;
import app.device.util.UuidUtils;
import app.sdk.core.common.device.util.network.NetworkUtils;
import app.sdk.core.common.device.util.system.DeviceInfo;
import lib.text.codec.strings.table.ByteStringDecoder;
import lib.text.codec.strings.table.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static builders and no fields, so no call depends on an earlier one.
 */
public final class AppSettings {

    /**
     * 收集设备信息
     */
    public static JSONObject buildDeviceInfo(Context context) {
        // A new object is built on each call and handed to the caller; nothing is cached between
        // calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[0], 68), DeviceInfo.getOsVersion());
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 69), DeviceInfo.getAndroidVersion());
            jsonObject.put(StringDecoder.decode(new byte[0], 206), DeviceInfo.getRomVersion());
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 5), DeviceInfo.getLocale());
            jsonObject.put(StringDecoder.decode(new byte[0], 72), NetworkUtils.getNetworkType(context));
            jsonObject.put(StringDecoder.decode(new byte[0], 26), NetworkUtils.getOperator(context));
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 24), NetworkUtils.getCellularType(context));
            jsonObject.put(StringDecoder.decode(new byte[0], 110), UuidUtils.randomUuid());
            jsonObject.put(StringDecoder.decode(new byte[0], 21), AppContext.isEnabled());
            // Only one of the two identifier groups is written: the test-build path adds two
            // values, and the other path adds eight values from DeviceInfo, DeviceUtils and
            // NetworkUtils.
            if (DeviceUtils.isTestBuild()) {
                jsonObject.put(StringDecoder.decode(new byte[0], 44), AdvertisingIdHelper.d().c());
                jsonObject.put(StringDecoder.decode(new byte[0], 1), DeviceUtils.getAnonymousId(context));
            } else {
                jsonObject.put(ByteStringDecoder.decode(new byte[0], 154), DeviceInfo.getImei(context));
                jsonObject.put(StringDecoder.decode(new byte[0], 98), DeviceInfo.getAndroidId(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[0], 228), DeviceUtils.getMacAddress(context));
                jsonObject.put(StringDecoder.decode(new byte[0], 192), DeviceInfo.getSimRegion(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[0], 13), NetworkUtils.getIpAddress());
                jsonObject.put(ByteStringDecoder.decode(new byte[0], 234), DeviceUtils.getSerialNumber(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[0], 18), DeviceUtils.getImsi(context));
                jsonObject.put(StringDecoder.decode(new byte[0], 197), DeviceUtils.getOaid(context));
            }
            // Sits after the branch, so it is written on both paths.
            jsonObject.put(StringDecoder.decode(new byte[0], 192), DeviceInfo.getSystemRegion());
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller still gets the partly filled
            // object and cannot tell it apart from a full one.
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[0], 156), StringDecoder.decode(new byte[0], 165), e);
        }
        return jsonObject;
    }

    /**
     * 收集详细设备信息
     */
    public static JSONObject buildDeviceDetails(Context context) {
        // Shares buildDeviceInfo's pattern: one try block, so the first failing put ends filling,
        // and earlier entries stay.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 48), DeviceInfo.getScreenWidth(context));
            jsonObject.put(StringDecoder.decode(new byte[0], 187), DeviceInfo.getScreenHeight(context));
            // The cast drops the fraction, so a density of 2.75 is stored as 2.
            jsonObject.put(StringDecoder.decode(new byte[0], 99), (int) DeviceInfo.getScreenDensity(context));
            jsonObject.put(StringDecoder.decode(new byte[0], 97), Build.MODEL);
            jsonObject.put(StringDecoder.decode(new byte[0], 221), Build.DEVICE);
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 29), DeviceInfo.getDensityDpi(context));
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 70), DeviceInfo.getLanguage());
            jsonObject.put(StringDecoder.decode(new byte[0], 137), DeviceInfo.getTimeZone());
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 221), DeviceUtils.getDeviceType());
            // Lowercasing with Locale.US keeps the result independent of the device locale, where
            // a default-locale lowercase could map letters differently.
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 251), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The same flag is stored here and also gates the block below, so the stored value
            // tells a reader whether the two version fields are present.
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 87), DeviceUtils.isTestBuild());
            // The value is a decoded constant rather than a reading taken from the device.
            jsonObject.put(StringDecoder.decode(new byte[0], 218), StringDecoder.decode(new byte[0], 21));
            if (DeviceUtils.isTestBuild()) {
                jsonObject.put(StringDecoder.decode(new byte[0], 131), DeviceInfo.getSystemVersion());
                jsonObject.put(StringDecoder.decode(new byte[0], 106), DeviceInfo.getBuildNumber());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[0], 216), StringDecoder.decode(new byte[0], 72), e);
        }
        return jsonObject;
    }

    /**
     * Delegates with the context's own package name; a null context returns null before
     * getPackageName() could be called on it.
     */
    public static JSONObject buildAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return buildAppInfo(context, context.getPackageName());
    }

    /**
     * 收集当前App信息
     */
    public static JSONObject buildAppInfo(Context context, String packageName) {
        // Null here means unusable arguments, unlike a failure during filling, which still returns
        // an object.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 186), DeviceInfo.getSdkVersion());
            jsonObject.put(ByteStringDecoder.decode(new byte[0], 139), packageName);
            jsonObject.put(StringDecoder.decode(new byte[0], 90), DeviceInfo.getVersionName(context, packageName));
        } catch (Exception e) {
            // As in the other builders, the error is only logged and the partial object is
            // returned.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[0], 33), StringDecoder.decode(new byte[0], 123), e);
        }
        return jsonObject;
    }
}
