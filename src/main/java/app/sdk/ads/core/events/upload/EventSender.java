package app.sdk.ads.core.events.upload;

import android.app.Activity;

import java.util.HashMap;

import ad.feed.EventTracker;

/**
 * The event sender under the name the engine's bridge (com.elrerio.ohqbuv) calls: the ad event tracker's details event.
 */
public class EventSender {
    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    /** The activity and the flag go unused: the tracker's details event carries the parameters alone. */
    public void send(HashMap<String, String> params, Activity activity, boolean now) {
        EventTracker.getInstance().reportDetails(params);
    }
}
