/*
 * Reads a typed value from a JSONObject with a fallback. The default is returned when the key is
 * absent, or when the value cannot be read as the requested type, in which case the JSONException
 * is only printed.
 */
package app.util2;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * getInt coerces numeric strings such as "12" and truncates doubles, so 3.9 gives 3.
     */
    public static int optInt(JSONObject json, String key, int defValue) {
        if (json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    /**
     * getString turns non-string values into text, so the number 5 comes back as "5".
     */
    public static String optString(JSONObject json, String key, String defValue) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
