package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra values carried with an event.
 */
public class EventExtras {
    private final JSONObject values = new JSONObject();

    public EventExtras put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            Logger.w("EventExtras", "put failed: " + key);
        }
        return this;
    }

    public JSONObject toJson() {
        return values;
    }
}
