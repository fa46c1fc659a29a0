/*
 * Sets the app's start-up order. In attachBaseContext, the ad controller, ContextPrefs and
 * StatsManager each receive the base context. In onCreate, each part's application hook runs
 * before its own init.
 */
package com.ex.ppdfk.mig;

import android.app.Application;
import android.content.Context;

import ad.feed.AdController;
import analytics.events.StatsManager;
import app.cache.network.ContextPrefs;
import app.device.util.AppContext;
import app.util2.PrefsStore;

/**
 * The Application named in the manifest: sets the app's parts going through their application hooks.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdController.getInstance().applicationAttachBaseContext(this, base);
        ContextPrefs.getInstance().applicationAttachBaseContext(this, base);
        StatsManager.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before any part's onCreate hook or init runs, so code those start can already
        // read prefs and the app context.
        PrefsStore.init(this);
        AppContext.init(this);
        AdController.getInstance().applicationOnCreate(this);
        AdController.getInstance().init();
        ContextPrefs.getInstance().applicationOnCreate(this);
        StatsManager.getInstance().applicationOnCreate(this);
        StatsManager.getInstance().init();
    }
}
