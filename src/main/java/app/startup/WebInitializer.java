/*
 * Calls WebSdk.init with the application; because isAsync returns false, AppInitializer runs it on
 * the IO executor.
 */
package app.startup;

import android.app.Application;

import web.cache.core.sdk.WebSdk;

public class WebInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application context) {
        WebSdk.init(context);
    }
}
