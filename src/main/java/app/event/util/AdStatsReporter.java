package app.event.util;

import android.view.View;
import android.view.ViewGroup;

import app.device.util.ActivityUtils;

/**
 * Closes an ad's overlay view: takes it off the screen.
 */
public final class AdStatsReporter {
    private AdStatsReporter() {
    }

    public static void onViewClosed(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A native ad view took its parts off (it is closing): logged with the view. */
    public static void reportRemoved(View view) {
        app.util2.DebugLog.logDebugMessage("AdStatsReporter", "removed " + view);
    }

    public static boolean isActivityAvailable(android.app.Activity activity) {
        return !ActivityUtils.isActivityDestroyed(activity);
    }
}
