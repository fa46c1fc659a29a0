/*
 * Reports screen lifecycle steps and named events to OneTrackManager, adding the current active
 * flag to each. init must run first, once StatsManager has an Application; until OneTrackManager
 * has started, every event is dropped rather than queued.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;

/**
 * The stats hub's own event reporter: it starts the event library and hands each event and each screen step to it,
 * tagged with the current active flag.
 */
public class NativeAdData {
    public static final String EVENT_ACTIVITY_CREATE = "activity_create";
    public static final String EVENT_ACTIVITY_RESUME = "activity_resume";
    public static final String EVENT_ACTIVITY_PAUSE = "activity_pause";
    public static final String EVENT_ACTIVITY_DESTROY = "activity_destroy";
    public static final String PARAM_ACTIVE_FLAG = "active_flag";
    public static final String PARAM_ACTIVITY = "activity";

    private static final NativeAdData INSTANCE = new NativeAdData();

    private volatile int activeFlag;

    public static NativeAdData getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two callers cannot both start the library; a null Application returns
     * quietly, leaving a later call free to try again.
     */
    public synchronized void init() {
        Application application = StatsManager.getInstance().getApplication();
        if (OneTrackManager.getInstance().isStarted() || application == null) {
            return;
        }
        OneTrackManager.getInstance().init(application);
    }

    public void onActivityCreate() {
        track(EVENT_ACTIVITY_CREATE, new HashMap<String, String>());
    }

    public void onActivityResume() {
        track(EVENT_ACTIVITY_RESUME, new HashMap<String, String>());
    }

    public void onActivityPause() {
        track(EVENT_ACTIVITY_PAUSE, new HashMap<String, String>());
    }

    /**
     * Only the destroy step names the activity, by class name; a null activity still sends the
     * event, without that key.
     */
    public void onActivityDestroy(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        if (activity != null) {
            params.put(PARAM_ACTIVITY, activity.getClass().getName());
        }
        track(EVENT_ACTIVITY_DESTROY, params);
    }

    public void event(String eventName, HashMap<String, String> values) {
        track(eventName, values != null ? new HashMap<>(values) : new HashMap<String, String>());
    }

    /**
     * The field is volatile, so a flag set on one thread reaches track on another; it applies to
     * events sent after the set.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    private void track(String eventName, HashMap<String, String> values) {
        if (!OneTrackManager.getInstance().isStarted()) {
            return;
        }
        // An Object map lets the int flag sit beside the string values; the flag goes in last and
        // replaces any caller value under active_flag.
        HashMap<String, Object> params = new HashMap<String, Object>(values);
        params.put(PARAM_ACTIVE_FLAG, activeFlag);
        OneTrackManager.getInstance().trackEvent(eventName, params);
    }
}
