/*
 * Reads and writes app preferences through the host context held by AdSdkManager. Single values go
 * to a named file. Maps are stored as JSON text in one default file, where putMap writes them and
 * getNestedMap reads back a map of string maps.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.launch.host.AdSdkManager;

/**
 * Shared preferences of the app: values by file and key, and maps kept as JSON.
 */
public final class SharedPrefs {
    private static final String DEFAULT_FILE = "app_prefs";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(String file) {
        // Every call fetches the host context anew; if AdSdkManager has none yet, this call fails
        // with a NullPointerException.
        return AdSdkManager.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return prefs(file).getInt(key, defaultValue);
    }

    public static long getLong(String file, String key, long defaultValue) {
        return prefs(file).getLong(key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    public static boolean contains(String file, String key) {
        return prefs(file).contains(key);
    }

    public static void putLong(String file, String key, long value) {
        // apply() writes to disk asynchronously, but the next read already sees the value.
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /** The map of maps stored under key, or null when there is none. */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs(DEFAULT_FILE).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject outer = new JSONObject(json);
            HashMap<String, HashMap<String, String>> result = new HashMap<>();
            for (Iterator<String> it = outer.keys(); it.hasNext(); ) {
                String name = it.next();
                // Each inner value must be a JSON object; a non-object throws JSONException, and
                // the whole result becomes null.
                result.put(name, parseStringMap(outer.getJSONObject(name).toString()));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void putMap(String key, HashMap<String, Object> map) {
        // The JSONObject constructor wraps nested maps as nested objects, which is the shape
        // getNestedMap reads back.
        prefs(DEFAULT_FILE).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /** A JSON object's entries as strings. */
    public static HashMap<String, String> parseStringMap(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        HashMap<String, String> result = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String name = it.next();
            // getString turns numbers and booleans into text, so 5 becomes "5".
            result.put(name, o.getString(name));
        }
        return result;
    }
}
