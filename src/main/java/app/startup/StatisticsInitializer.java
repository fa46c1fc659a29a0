/*
 * Passes the application to SharedPreloader.init; because isAsync returns true, AppInitializer
 * schedules it on the main thread.
 */
package app.startup;

import android.app.Application;

import app.cache.disk.SharedPreloader;

public final class StatisticsInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application application) {
        SharedPreloader.init(application);
    }
}
