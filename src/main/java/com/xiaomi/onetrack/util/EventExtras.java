package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Extra values carried with an event.
 */
public class EventExtras {
    private final JSONObject values = new JSONObject();

    public JSONObject toJson() {
        return values;
    }
}
