package com.ex.ppdfk.mig;

import android.app.Application;
import android.content.Context;

/**
 * The Application named in the manifest: sets the app's parts going through their application hooks.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
