/*
 * Queues custom analytics actions to named trackers of a shared Analytics instance. buildAction
 * gathers the event fields, the elapsed time and the device details from addDeviceParams.
 * trackEvent and trackAdEvent feed buildAction and pass its result to sendEvent. sendEvent checks
 * the global switch and its inputs, then does the tracking on the shared thread pool. The id type
 * sent with each event depends on whether the device reports a test build.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import app.device.util.AppContext;
import app.device.util.DeviceInfo;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.task.NamedTask;
import app.util.NetworkUtils;

import text.secure.runtime.codec.impl.StringDecoder;
import text.secure.runtime.codec.impl.StringDecryptor;

public final class EventTracker {
    /**
     * Created once when the class loads, from the app context, and every tracker lookup in
     * sendEvent goes through it.
     */
    public static Analytics analytics = Analytics.getInstance(AppContext.getContext());
    /**
     * Read only when sendEvent is called, so turning this off drops new events while tasks already
     * queued still run.
     */
    public static boolean enabled = true;

    static {
        analytics.setDebugOn(AppContext.isLogEnabled());
    }

    public static void sendEvent(final String trackerName, final Action action) {
        if (enabled) {
            // A null action or a null or empty tracker name is logged and dropped before any task
            // is queued.
            if (action == null || TextUtils.isEmpty(trackerName)) {
                Logger.error(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decode(new byte[]{}, 176));
                return;
            }
            // Tracking runs off the calling thread, and an exception inside doWork is caught and
            // logged by NamedTask.run instead of reaching the pool.
            ThreadUtils.threadPool.execute(new NamedTask(StringDecryptor.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 5)) {
                @Override
                public void doWork() throws Exception {
                    Tracker tracker = EventTracker.getAnalytics().getTracker(trackerName);
                    Action event = action;
                    LogEvent.IdType resolveIdType = resolveIdType();
                    tracker.track(StringDecoder.decode(new byte[]{}, 71), event, resolveIdType);
                }
            });
        }
    }

    public static Action buildAction(String str, String assetUrl, long startTimeMillis, Context context, String str3, String str4, String adId, String str6) {
        // The elapsed-time field is now minus startTimeMillis, so a start of 1000 read at 1500
        // records 500. Callers must pass a value on the System.currentTimeMillis clock.
        Action addParam = Actions.newCustomAction().addParam(StringDecryptor.decode(new byte[]{}, 77), str3).addParam(StringDecoder.decode(new byte[]{}, 234), str).addParam(StringDecryptor.decode(new byte[]{}, 188), assetUrl).addParam(StringDecoder.decode(new byte[]{}, 182), System.currentTimeMillis() - startTimeMillis).addParam(StringDecoder.decode(new byte[]{}, 145), str4).addParam(StringDecoder.decode(new byte[]{}, 60), adId).addParam(StringDecryptor.decode(new byte[]{}, 144), str6);
        addDeviceParams(context, addParam);
        return addParam;
    }

    public static void trackEvent(String str, String str2, String str3, long startTimeMillis, String str4) {
        // General events pass empty strings for the asset URL and ad id.
        sendEvent(StringDecryptor.decode(new byte[]{}, 76), buildAction(str, "", startTimeMillis, AppContext.getContext(), str2, str3, "", str4));
    }

    public static void trackAdEvent(String str, BaseAdInfo baseAdInfo, String str2, String str3, long startTimeMillis, String str4) {
        Context context = AppContext.getContext();
        // The ad id is the numeric id turned into text, and baseAdInfo must be non-null.
        sendEvent(StringDecoder.decode(new byte[]{}, 34), buildAction(str, baseAdInfo.getFirstAssetUrl(), startTimeMillis, context, str2, str3, String.valueOf(baseAdInfo.getId()), str4));
    }

    public static void addDeviceParams(Context context, Action action) {
        action.addParam(StringDecoder.decode(new byte[]{}, 55), context.getPackageName()).addParam(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 36)).addParam(StringDecryptor.decode(new byte[]{}, 36), NetworkUtils.getNetworkType(context)).addParam(StringDecryptor.decode(new byte[]{}, 236), AppContext.getUuid()).addParam(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 3));
    }

    public static LogEvent.IdType getIdType() {
        // Test builds report events with TYPE_GUID, and all other builds with TYPE_DEFAULT.
        return !DeviceInfo.isTestBuild() ? LogEvent.IdType.TYPE_DEFAULT : LogEvent.IdType.TYPE_GUID;
    }

    public static LogEvent.IdType resolveIdType() {
        return getIdType();
    }

    public static void setEnabled(boolean enabled) {
        EventTracker.enabled = enabled;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
