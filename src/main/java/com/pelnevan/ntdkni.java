package com.pelnevan;

import android.text.TextUtils;

import com.bridge.NativeBridge;

import app.util2.DebugLog;
import app.launch.host.AdSdkManager;
import app.base.strings.codec.decoder.StringTable;
import app.base.strings.codec.decoder.StringTable2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ntdkni {
    private static Callback listener;

    private ntdkni() {
    }

    public static native String OjAFbh(String key);

    public static String getConfigValue() {
        return getNativeValue(StringTable.decode2(new byte[]{}, 140));
    }

    public static void preload() {
        NativeBridge.load();
    }

    public static String getJsonValue(String key) {
        String value = "";
        String json = getNativeValue(StringTable2.decode1(new byte[]{}, 25));
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.has(key)) {
                    value = String.valueOf(object.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String tag = StringTable2.decode1(new byte[]{}, 95) + key + StringTable.decode2(new byte[]{}, 223) + value;
        DebugLog.logDebugVerbose(StringTable2.decode1(new byte[]{}, 29), tag);
        return value;
    }

    public static void setListener(Callback listener1) {
        listener = listener1;
    }

    // Asks the native layer for a value once the SDK is loaded; empty otherwise.
    public static String getNativeValue(String key) {
        String tag = StringTable.decode2(new byte[]{}, 29) + key;
        DebugLog.logDebugVerbose(StringTable2.decode1(new byte[]{}, 202), tag);
        String result = "";
        if (AdSdkManager.getInstance().isLoaded()) {
            result = OjAFbh(key);
            String tag2 = StringTable.decode2(new byte[]{}, 106) + key + StringTable2.decode1(new byte[]{}, 156) + result;
            DebugLog.logDebugVerbose(StringTable.decode2(new byte[]{}, 235), tag2);
            if (result == null) {
                result = "";
            }
        }

        return result;
    }

    public static void notifyListener() {
        Callback current = listener;
        if (current != null) {
            current.onReady();
        }

    }

    public interface Callback {
        void onReady();
    }
}
