package app.startup;

import android.app.Application;

import ad.popup.PopupAdManager;

public class PrivacyInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        PopupAdManager.getInstance().init();
    }

}
