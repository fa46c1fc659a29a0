/*
 * Wraps one private SharedPreferences file, named at construction, with typed getters and setters.
 * Each write opens its own editor and calls apply, so the change is visible in memory at once and
 * written to disk in the background. Getters return the passed default when the key is absent.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences key-value封装
 *
 * @see SharedPreferences
 */
public class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(String fileName) {
        // Takes the context from AppContext, so that must be available before any store is
        // created.
        prefs = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putInt(String k, int v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(k, v);
        editor.apply();
    }

    public int getInt(String k, int v) {
        return prefs.getInt(k, v);
    }

    /**
     * Removes every key in the file, not only the keys written through this object.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public String getString(String k, String v) {
        return prefs.getString(k, v);
    }

    public long getLong(String k, long v) {
        return prefs.getLong(k, v);
    }

    public void putLong(String k, long v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(k, v);
        editor.apply();
    }

    public void putString(String k, String v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k, v);
        editor.apply();
    }
}
