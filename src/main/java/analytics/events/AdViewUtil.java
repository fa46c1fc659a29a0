package analytics.events;

import android.app.Application;

/**
 * A helper the stats hub sets up with the Application when the app's config names it.
 */
public abstract class AdViewUtil {
    public abstract void setup(Application application);
}
