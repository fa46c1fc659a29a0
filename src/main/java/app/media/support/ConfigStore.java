package app.media.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.launch.host.AdSdkManager;
import app.util2.SharedPrefs;

/**
 * Flat JSON config maps: parses a tag or config text into a map, and keeps the saved config values.
 */
public final class ConfigStore {
    public static final String PREFS = "ad_config";
    public static final HashMap<String, String> saved = new HashMap<>();

    private ConfigStore() {
    }

    /** The string values of a flat JSON object; an empty map when the text is not one. */
    public static HashMap<String, String> parseJsonMap(String json) {
        if (json == null) return new HashMap<>();
        try {
            return SharedPrefs.parseStringMap(json);
        } catch (Exception ignored) {
            return new HashMap<>();
        }
    }

    /** Loads the config values saved in the app's preferences. */
    public static void loadSavedConfig() {
        Context context = AdSdkManager.getInstance().getContext();
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (saved) {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                saved.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }
}
