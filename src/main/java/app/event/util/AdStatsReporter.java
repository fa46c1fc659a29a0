package app.event.util;

import android.view.View;
import android.view.ViewGroup;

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
}
