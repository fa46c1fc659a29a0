/*
 * Analytics adapter whose payment, lifecycle and activity-result hooks do nothing, and whose init
 * always reports success. Only the event methods do work. The two shorter event overloads build a
 * parameter map and funnel into the map overload, which hands the event id and map to
 * SessionReporter.
 */
package com.talvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.events.AppSettings;
import app.info.payload.SessionReporter;

import java.util.HashMap;

public class EventTracker extends AppSettings {

    @Override
    public void pay(double v, double v1, int i) {
    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void event(Context context, String eventId) {
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself as its key. For example, event(ctx,
        // "level", "3") sends {level=3}. A null or empty label leaves the map empty, which is what
        // the two-argument overload always produces.
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(label)) {
            params.put(eventId, label);
        }

        event(context, eventId, params);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // Whether anything is actually sent is decided by sendIfEligible. The context is not
        // passed on.
        SessionReporter.getInstance().sendIfEligible(eventId, params);
    }
}
