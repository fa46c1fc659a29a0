/*
 * Sends analytics events through the AnalyticsHub singleton, using the application object held by
 * AdSdkManager as the context. Each entry point builds a string-to-string parameter map, or none,
 * and catches any Throwable, printing its stack trace, so reporting failures never reach the
 * caller. One event name gets four remote config values attached as parameters.
 */
package com.talmetec;

import android.text.TextUtils;

import com.remoteconfig.RemoteConfig;
import com.analytics2.AnalyticsHub;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.launch.host.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
    private static boolean initialized;

    private EventReporter() {
    }

    public static void ensureInitialized() {
        if (!initialized) {
        }
    }

    public static void reportEvent(String eventName, HashMap<String, String> params) {
        try {
            AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the name that matches the first decoded constant gets parameters: four keys, each
     * paired with the RemoteConfig value of another decoded key. Any other name goes to the hub's
     * parameterless event overload.
     */
    public static void reportDeviceEvent(String eventName) {
        try {
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 47))) {
                HashMap<String, String> params = new HashMap<>();
                String decode = StringDecoder.decode(new byte[]{}, 187);
                params.put(decode, RemoteConfig.getRemoteValue(ByteStringDecoder.decode(new byte[]{}, 68)));
                params.put(ByteStringDecoder.decode(new byte[]{}, 220), RemoteConfig.getRemoteValue(ByteStringDecoder.decode(new byte[]{}, 27)));
                params.put(StringDecoder.decode(new byte[]{}, 235), RemoteConfig.getRemoteValue(StringDecoder.decode(new byte[]{}, 155)));
                params.put(StringDecoder.decode(new byte[]{}, 91), RemoteConfig.getRemoteValue(StringDecoder.decode(new byte[]{}, 186)));
                AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
                return;
            }
            AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Values become strings by concatenation, so a null value becomes the text "null" and the
     * number 5 becomes "5". A null map sends an empty parameter map.
     */
    public static void reportEventWithParams(String eventName, Map<String, Object> map) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (map != null) {
                for (String key : map.keySet()) {
                    params.put(key, map.get(key) + "");
                }
            }
            AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
