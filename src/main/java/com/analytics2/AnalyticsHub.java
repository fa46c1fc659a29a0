package com.analytics2;

import android.content.Context;

import java.util.HashMap;

import app.util2.DebugLog;

/**
 * The app's analytics hub: each event the app reports, with its parameters.
 */
public class AnalyticsHub {
    private static final AnalyticsHub INSTANCE = new AnalyticsHub();

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        DebugLog.logDebug("AnalyticsHub", eventId + " " + params);
    }
}
