/*
 * Plugs Umeng into the AppSettings analytics interface. init logs and initialises AnalyticsHelper,
 * the lifecycle hooks and the two shorter event overloads do nothing, and both pay overloads
 * forward their arguments to UMGameAgent. The HashMap event overload does the real work: it picks
 * an Umeng event key for the name, copies the parameters with some values turned into integers,
 * and adds app and device identifiers. It then passes the map through
 * AnalyticsHelper.buildBaseParams and sends one or two MobclickAgent events.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import analytics.events.AppSettings;
import app.util2.DebugLog;
import app.core.analytics.helper.AnalyticsHelper;

import java.util.HashMap;

public class UmengAnalytics extends AppSettings {
    private static final String TAG = null;

    @Override
    public boolean init(Context context) {
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 179), ByteStringDecoder.decode(new byte[]{}, 211));
        AnalyticsHelper.init(context);
        return true;
    }

    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String paramValue) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, source);
    }

    /**
     * Neither eventName nor paras may be null, because both are dereferenced without a check and
     * nothing here catches the exception.
     */
    @Override
    public void event(Context context, String eventName, HashMap<String, String> paras) {
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 139) + eventName);
        HashMap<String, Object> map = new HashMap<>();
        // Map the event name to its Umeng event key; empty when not mapped
        String selectEventKey;
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 236))) {
            selectEventKey = StringDecoder.decode(new byte[]{}, 74);
        } else if (eventName.equals(ByteStringDecoder.decode(new byte[]{}, 75))) {
            selectEventKey = ByteStringDecoder.decode(new byte[]{}, 182);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 77))) {
            selectEventKey = StringDecoder.decode(new byte[]{}, 155);
        } else if (eventName.equals(ByteStringDecoder.decode(new byte[]{}, 125))) {
            selectEventKey = StringDecoder.decode(new byte[]{}, 194);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 78))) {
            selectEventKey = ByteStringDecoder.decode(new byte[]{}, 201);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 59))) {
            selectEventKey = ByteStringDecoder.decode(new byte[]{}, 153);
        } else {
            selectEventKey = "";
        }
        // The key that matches one decoded constant is left out of the copy. Keys that contain
        // another decoded fragment and have a non-empty value are parsed as Integer: "42" is
        // stored as 42, while "4.2" or "abc" fails parsing and stays a string.
        for (String key : paras.keySet()) {
            if (!StringDecoder.decode(new byte[]{}, 134).equals(key)) {
                String value = paras.get(key);
                if (key.contains(ByteStringDecoder.decode(new byte[]{}, 238)) && !TextUtils.isEmpty(value)) {
                    try {
                        map.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        map.put(key, value);
                    }
                } else {
                    map.put(key, value);
                }
            }
        }
        // These identifier entries are put after the copied parameters, so they replace any caller
        // value under the same key. Country and phone are added only when they are non-empty.
        map.put(StringDecoder.decode(new byte[]{}, 13), DeviceInfo.getAppKey());
        map.put(StringDecoder.decode(new byte[]{}, 232), DeviceInfo.getAppId());
        map.put(ByteStringDecoder.decode(new byte[]{}, 125), identity.device.DeviceIdManager.getInstance().getHashedDeviceId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredCountry())) {
            map.put(ByteStringDecoder.decode(new byte[]{}, 193), DeviceInfo.getStoredCountry());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredPhone())) {
            map.put(ByteStringDecoder.decode(new byte[]{}, 208), DeviceInfo.getStoredPhone());
        }
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 33) + eventName + StringDecoder.decode(new byte[]{}, 253) + selectEventKey + StringDecoder.decode(new byte[]{}, 191) + map.toString());
        // The map is replaced by whatever buildBaseParams returns, and everything sent below uses
        // that result.
        map = AnalyticsHelper.buildBaseParams(map);
        if (selectEventKey.length() > 0) {
            // For three specific names an extra event is sent first. Its name joins a decoded
            // prefix, a value from paras and the selected key, and a missing paras value appears
            // as "null" in that name.
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 25)) || eventName.equals(StringDecoder.decode(new byte[]{}, 190)) || eventName.equals(ByteStringDecoder.decode(new byte[]{}, 72))) {
                MobclickAgent.onEventObject(context, ByteStringDecoder.decode(new byte[]{}, 27) + paras.get(StringDecoder.decode(new byte[]{}, 136)) + ByteStringDecoder.decode(new byte[]{}, 254) + selectEventKey, map);
            }
            // The label defaults to a value taken from paras, but becomes a fixed decoded string
            // when the selected key contains a certain fragment. The final event name joins a
            // prefix, another paras value, the label and the key.
            String label = paras.get(StringDecoder.decode(new byte[]{}, 194));
            if (selectEventKey.contains(ByteStringDecoder.decode(new byte[]{}, 78))) {
                label = StringDecoder.decode(new byte[]{}, 46);
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 200) + paras.get(ByteStringDecoder.decode(new byte[]{}, 95)) + StringDecoder.decode(new byte[]{}, 192) + label + StringDecoder.decode(new byte[]{}, 119) + selectEventKey, map);
            return;
        }
        // Names with no mapped key are sent under their own name with the same map.
        MobclickAgent.onEventObject(context, eventName, map);
    }
}
