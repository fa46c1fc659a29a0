/*
 * Fetches a remote configuration over HTTP, caches it in preferences and derives a map of integer
 * intervals from the cached copy. init hands a ConfigFetchTask to TaskExecutor. refresh fetches
 * only when the network is up and the cached config is missing or its next-fetch time is stale,
 * while forceFetch skips those checks. fetchConfig posts device and app fields to the URL from
 * ConfigStore and passes the reply to parseConfig, which stores the config, its id and a
 * randomized next-fetch time. getIntervals reads the stored config lazily into a static map shared
 * across calls and falls back to built-in defaults.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefsHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    /**
     * 172800000 ms is 48 hours; needsFetch treats a next-fetch time more than this far ahead as
     * invalid.
     */
    private static final long EXPIRE_INTERVAL_MS = 172800000L;
    private static final String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 89);
    private static final String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{}, 62);
    private static final String KEY_LAST_FETCH = StringDecoder.decode(new byte[]{}, 127);
    public static final String CONFIG_NAME = ByteStringDecoder.decode(new byte[]{}, 98);
    private static final String CONFIG_KEY = ByteStringDecoder.decode(new byte[]{}, 24);
    /**
     * Only getIntervals writes this map and nothing here clears it, so once it is filled, later
     * fetched configs do not change what getIntervals returns in this process.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();

    public static void init() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * fetchConfig runs on the caller's thread, including its blocking HTTP post.
     */
    public static void refresh() {
        if (needsFetch()) {
            fetchConfig();
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 176));
        }
    }

    /**
     * With a cached config, the stored time decides: with now at 1,000,000 and a stored 900,000,
     * the time has passed and a fetch is due; a stored time three days ahead exceeds
     * EXPIRE_INTERVAL_MS and also forces a fetch.
     */
    private static boolean needsFetch() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 144));
            return false;
        } else if (TextUtils.isEmpty(PrefsHelper.getCloudConfig())) {
            return true;
        } else {
            long nextFetchTime = PrefsHelper.getNextFetchTime();
            // refetch when the stored time has passed or lies implausibly far ahead
            if (nextFetchTime < System.currentTimeMillis() || nextFetchTime - System.currentTimeMillis() > EXPIRE_INTERVAL_MS) {
                return true;
            }
            return false;
        }
    }

    private static void fetchConfig() {
        // When this feature check reports disabled, no request is made and nothing stored changes.
        if (DeviceInfoHelper.isFeatureDisabled(ByteStringDecoder.decode(new byte[]{}, 60))) {
            return;
        }
        // The form carries the OAID, OS and ROM versions, a build-type value, the app id, region,
        // device model, language and two fixed values.
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            hashMap.put(ByteStringDecoder.decode(new byte[]{}, 75), OaidManager.getInstance().getOaid(context));
            hashMap.put(StringDecoder.decode(new byte[]{}, 61), DeviceInfoHelper.getOsVersion());
            hashMap.put(ByteStringDecoder.decode(new byte[]{}, 103), DeviceInfoHelper.getRomVersion());
            String buildKey = StringDecoder.decode(new byte[]{}, 193);
            String buildValue;
            // The value under buildKey is one of two constants, chosen by whether DeviceInfoHelper
            // reports an international build.
            if (DeviceInfoHelper.isInternationalBuild()) {
                buildValue = ByteStringDecoder.decode(new byte[]{}, 246);
            } else {
                buildValue = ByteStringDecoder.decode(new byte[]{}, 252);
            }
            hashMap.put(buildKey, buildValue);
            hashMap.put(StringDecoder.decode(new byte[]{}, 11), ByteStringDecoder.decode(new byte[]{}, 105));
            hashMap.put(StringDecoder.decode(new byte[]{}, 143), AppContext.getAppId());
            hashMap.put(ByteStringDecoder.decode(new byte[]{}, 218), DeviceInfoHelper.getRegion());
            hashMap.put(StringDecoder.decode(new byte[]{}, 77), DeviceUtil.getDeviceModel());
            hashMap.put(StringDecoder.decode(new byte[]{}, 228), DeviceInfoHelper.getLanguage());
            hashMap.put(ByteStringDecoder.decode(new byte[]{}, 187), ByteStringDecoder.decode(new byte[]{}, 22));
            String d = ConfigStore.getInstance().getConfigUrl();
            String postForm = HttpClient.postForm(d, hashMap, true);
            Logger.debug(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 211) + d + StringDecoder.decode(new byte[]{}, 39) + postForm);
            parseConfig(postForm);
        } catch (IOException e) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 150), ByteStringDecoder.decode(new byte[]{}, 173) + e.toString());
        }
    }

    /**
     * An empty reply returns early without setting a next-fetch time. On success the next fetch is
     * set to now plus 86400000 plus nextInt(86400000), a window of 24 to just under 48 hours,
     * which always stays inside EXPIRE_INTERVAL_MS.
     */
    private static void parseConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt yields 0 when the field is absent, so a reply without this field is handled
            // as a success.
            if (jSONObject.optInt(StringDecoder.decode(new byte[]{}, 0)) == 0) {
                String optString = jSONObject.optString(ByteStringDecoder.decode(new byte[]{}, 154));
                JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 151));
                // Without this nested object the cached config and its id stay unchanged, but the
                // next-fetch time is still pushed forward.
                if (optJSONObject != null) {
                    // The inner object goes to ConfigStore before the whole object is saved to
                    // preferences.
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 90));
                    if (optJSONObject2 != null) {
                        ConfigStore.getInstance().updateConfig(optJSONObject2);
                    }
                    PrefsHelper.setCloudConfig(optJSONObject.toString());
                    PrefsHelper.setCloudConfigId(optString);
                }
                // next fetch between one and two days from now
                PrefsHelper.setNextFetchTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 148) + e.toString());
        }
    }

    /**
     * A new map is built on each call, so a caller that changes the returned defaults does not
     * affect later calls.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    /**
     * Entries need both fields positive; zero, negative or absent values are skipped. A missing
     * array makes optJSONArray return null, and the exception from length() is caught here, so the
     * map stays empty and defaults are returned. If an exception comes mid-loop, entries added
     * before it remain and that partial map is returned. A non-empty result is the shared static
     * map itself.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (intervalMap.isEmpty()) {
                String cloudConfig = PrefsHelper.getCloudConfig();
                if (!TextUtils.isEmpty(cloudConfig)) {
                    JSONArray optJSONArray = new JSONObject(cloudConfig).optJSONArray(ByteStringDecoder.decode(new byte[]{}, 81));
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject = optJSONArray.getJSONObject(i);
                        int optInt = jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 200));
                        int optInt2 = jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 169));
                        if (optInt > 0 && optInt2 > 0) {
                            intervalMap.put(Integer.valueOf(optInt), Integer.valueOf(optInt2));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 46), ByteStringDecoder.decode(new byte[]{}, 13) + e.toString());
        }
        return intervalMap.isEmpty() ? defaultIntervals() : intervalMap;
    }

    /**
     * Bypasses the network and next-fetch checks but still honours the feature check in
     * fetchConfig.
     */
    public static void forceFetch() {
        fetchConfig();
    }
}
