// Stand-in for Xiaomi Analytics' Tracker: writes each tracked action to the log (tag "Analytics"), as the service is not had.
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i("Analytics", name + " " + configKey + " " + idType + " " + action.params);
    }
}
