/*
 * Initializes the AdSdkManager singleton with the application; because isAsync returns true,
 * AppInitializer runs it on the main thread.
 */
package app.startup;

import android.app.Application;

import app.launch.host.AdSdkManager;

public class SdkInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        AdSdkManager.getInstance().init(app);
    }
}
