package com.ex.ppdfk.mig;

import android.app.Application;
import android.content.Context;

import analytics.events.StatsManager;
import app.cache.network.ContextPrefs;

/**
 * The Application named in the manifest: sets the app's parts going through their application hooks.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextPrefs.getInstance().applicationAttachBaseContext(this, base);
        StatsManager.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextPrefs.getInstance().applicationOnCreate(this);
        StatsManager.getInstance().applicationOnCreate(this);
        StatsManager.getInstance().init();
    }
}
