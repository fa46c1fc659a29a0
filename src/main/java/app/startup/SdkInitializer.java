package app.startup;

import android.app.Application;

import app.sdk.AdSdk;

public class SdkInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        AdSdk.getInstance().init(app);
    }
}
