// Stand-in for Xiaomi Analytics (com.xiaomi.analytics): hands out one Tracker per name; the service is not had.
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;

public class Analytics {
    private static Analytics instance;
    private final HashMap<String, Tracker> trackers = new HashMap<>();
    boolean debugOn;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        this.debugOn = on;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
