package app.info.payload;

import android.text.TextUtils;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the session's events to the app's event library, which stores them for upload.
 */
public class SessionReporter {
    private static final SessionReporter INSTANCE = new SessionReporter();

    /** When the app was last paused; the session start until then. */
    public volatile Long lastPauseTime = System.currentTimeMillis();

    public static SessionReporter getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(eventId) || !OneTrackManager.getInstance().isStarted()) {
            return;
        }
        OneTrackManager.getInstance().trackEvent(eventId, params != null ? params : new HashMap<String, Object>());
    }

    /** Reports an event when it has a name. */
    public void sendIfEligible(String eventId, HashMap<String, String> params) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        report(eventId, values);
    }
}
