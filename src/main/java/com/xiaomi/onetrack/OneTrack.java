/*
 * Collects app events and stores them for later upload. Creating an instance initialises the
 * shared AppContext, the event database, the event store, the connectivity monitor and the cloud
 * config. track checks the static kill switch and the instance's privacy flag, then turns params
 * into JSON on the calling thread. The event is then stored on TaskExecutor, where store wraps a
 * header built from the Configuration plus the params body into an Event and inserts it
 * asynchronously. The static flags are shared by all instances, while the privacy flag and
 * configuration belong to one.
 */
package com.xiaomi.onetrack;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.ConnectivityMonitor;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.util.EventExtras;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;

import java.util.Map;

/**
 * Entry of the event library: an instance builds each tracked event and stores it for upload.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";

    /**
     * Static and volatile, so one setting covers every instance and is seen by any thread that
     * calls track.
     */
    private static volatile boolean disabled;
    private static volatile boolean testMode;
    private static volatile boolean accessNetworkEnable;

    private final Configuration configuration;
    /**
     * Starts false, so track drops every event until setCustomPrivacyPolicyAccepted(true) is
     * called on this instance.
     */
    private volatile boolean privacyPolicyAccepted;

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN, NOT_CONNECTED
    }

    public enum Mode {
        APP(0), SDK(1);

        private final int type;

        Mode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        // AppContext goes first because each init after it reads AppContext.getContext().
        AppContext.init(context, configuration);
        EventDatabase.init(AppContext.getContext());
        EventStore.init(AppContext.getContext());
        ConnectivityMonitor.init(AppContext.getContext());
        CloudConfigManager.init();
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // A null configuration leaves any configuration AppContext already holds in place, so only
        // the context is updated.
        AppContext.init(context, null);
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebugMode(debug);
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static boolean isDisable() {
        return disabled;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public void track(final String eventName, Map<String, Object> params) {
        // A skipped event is only logged; nothing is queued for later.
        if (disabled || !privacyPolicyAccepted || TextUtils.isEmpty(eventName)) {
            Logger.w(TAG, "track skipped: " + eventName);
            return;
        }
        // Built here on the calling thread, so changes the caller makes to params afterwards do
        // not reach the stored event.
        final JSONObject body = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // JSONObject.wrap turns maps, collections and arrays into JSON types; a null
                    // key makes put throw, and the catch then drops the whole event.
                    body.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "track failed: " + eventName, e);
            return;
        }
        // Made before the hand-off, so the event's timestamp is the time of the track call rather
        // than the time the background task runs.
        final TrackEvent trackEvent = new TrackEvent(eventName, configuration.getAppId(), configuration.getChannel());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                store(trackEvent, body);
            }
        });
    }

    private void store(TrackEvent trackEvent, JSONObject body) {
        try {
            // The header comes from the TrackEvent and this instance's configuration; data then
            // holds header and body under the Event key names.
            JSONObject header = Event.buildEventJson(trackEvent, configuration, null, new EventExtras(), false, false);
            JSONObject data = new JSONObject();
            data.put(Event.ParamKeys.KEY_HEADER, header);
            data.put(Event.ParamKeys.KEY_BODY, body);
            Event event = new Event.Builder()
                    .setEventName(trackEvent.getEventName())
                    .setAppId(trackEvent.getAppId())
                    .setChannel(trackEvent.getChannel())
                    .setTimestamp(trackEvent.getTimestamp())
                    .setCreateTime(System.currentTimeMillis())
                    .setData(data)
                    .build();
            EventDatabase.getInstance().insertAsync(event);
        } catch (Throwable e) {
            Logger.e(TAG, "track failed: " + trackEvent.getEventName(), e);
        }
    }
}
