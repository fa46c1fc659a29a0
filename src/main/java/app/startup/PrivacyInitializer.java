/*
 * Starts the download record store's loop; because isAsync returns true, AppInitializer runs it on
 * the main thread.
 */
package app.startup;

import android.app.Application;

import ad.popup.DownloadRecordStore;

public class PrivacyInitializer implements Initializer {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        DownloadRecordStore.getInstance().startLoop();
    }

}
