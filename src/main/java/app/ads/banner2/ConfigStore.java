/*
 * Reads and writes string settings in a private SharedPreferences file, which it reaches through
 * the SDK manager's context.
 */
package app.ads.banner2;

import android.content.Context;
import android.content.SharedPreferences;

import app.launch.host.AdSdkManager;

/**
 * The native banners' saved settings (layouts and positions), by key; "" when a key has none.
 */
public class ConfigStore {
    static SharedPreferences prefs() {
        Context context = AdSdkManager.getInstance().getContext();
        // Null while the SDK manager has no context; callers then read "" and their writes are
        // dropped.
        return context == null ? null : context.getSharedPreferences("native_banner_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes in the background, so a failed write is not reported back.
            p.edit().putString(key, value).apply();
        }
    }
}
