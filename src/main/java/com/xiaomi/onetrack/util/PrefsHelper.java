/*
 * Reads and writes the library's stored strings and longs in one private SharedPreferences file.
 * The file is opened through AppContext on every call, so AppContext must hold a Context before
 * any method here runs. Missing strings read as "" and missing longs as 0. Writes use apply, which
 * persists in the background while later reads in this process already see the new value. The two
 * id getters create and store a random UUID on first use.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

import java.util.UUID;

/**
 * The library's small stored values (cloud config, key material, fetch times) in one SharedPreferences file.
 */
public class PrefsHelper {
    private static final String FILE = "track_prefs";
    private static final String KEY_CACHED_CONFIG = "cached_config";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_CLOUD_CONFIG = "cloud_config";
    private static final String KEY_CLOUD_CONFIG_ID = "cloud_config_id";
    private static final String KEY_NEXT_FETCH_TIME = "next_fetch_time";
    private static final String KEY_HASH_INPUT = "hash_input";
    private static final String KEY_PROJECT_ID = "project_id";
    private static final String KEY_PROJECT_TOKEN = "project_token";
    private static final String KEY_EVENT_TIME = "event_time";
    private static final String KEY_LOCAL_KEY = "local_key";

    /**
     * With no Context in AppContext, this call throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getCachedConfig() {
        return getString(KEY_CACHED_CONFIG);
    }

    public static void putCachedConfig(String value) {
        putString(KEY_CACHED_CONFIG, value);
    }

    /**
     * Removes only the cached config; the stored config time is left as it was.
     */
    public static void removeCachedConfig() {
        prefs().edit().remove(KEY_CACHED_CONFIG).apply();
    }

    public static void putConfigTime(long time) {
        putLong(KEY_CONFIG_TIME, time);
    }

    public static String getCloudConfig() {
        return getString(KEY_CLOUD_CONFIG);
    }

    public static void setCloudConfig(String value) {
        putString(KEY_CLOUD_CONFIG, value);
    }

    public static void setCloudConfigId(String value) {
        putString(KEY_CLOUD_CONFIG_ID, value);
    }

    public static long getNextFetchTime() {
        return prefs().getLong(KEY_NEXT_FETCH_TIME, 0L);
    }

    public static void setNextFetchTime(long time) {
        putLong(KEY_NEXT_FETCH_TIME, time);
    }

    public static void saveEventTime(long time) {
        putLong(KEY_EVENT_TIME, time);
    }

    /**
     * A random value made once per install; the events carry its hash.
     */
    public static synchronized String getHashInput() {
        // An empty stored value counts as absent, so a new UUID is made and stored, and later
        // calls return it. The method is synchronized, so two concurrent first calls cannot each
        // store a different value.
        String value = getString(KEY_HASH_INPUT);
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString();
            putString(KEY_HASH_INPUT, value);
        }
        return value;
    }

    /**
     * The install's own key for the event database, made once.
     */
    public static synchronized String getLocalKey() {
        // Follows the same create-once rule as getHashInput under its own key. Both methods share
        // the class lock.
        String value = getString(KEY_LOCAL_KEY);
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString();
            putString(KEY_LOCAL_KEY, value);
        }
        return value;
    }

    public static String getProjectId() {
        return getString(KEY_PROJECT_ID);
    }

    public static String getProjectToken() {
        return getString(KEY_PROJECT_TOKEN);
    }
}
