/*
 * Reports whether the host app's current configuration is landscape, using the context held by
 * AdSdkManager.
 */
package app.sdk.core.host.screen;

import android.content.Context;
import android.content.res.Configuration;

import app.launch.host.AdSdkManager;

/**
 * The screen mode the app runs in: 0 landscape, 1 portrait.
 */
public class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public int getScreenMode() {
        Context context = AdSdkManager.getInstance().getContext();
        // Without a host context the mode falls back to 1, portrait.
        if (context == null) return 1;
        // Only ORIENTATION_LANDSCAPE gives 0; portrait and undefined orientations both give 1.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }
}
