// Stand-in for Xiaomi Analytics' Action: an event's parameters.
package com.xiaomi.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {
    final JSONObject params = new JSONObject();

    public Action addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }
}
