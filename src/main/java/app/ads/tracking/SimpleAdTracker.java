/*
 * Reports an ad event with only an optional pass-back string and no touch position or monitor
 * URLs. It builds and sends the action on the shared IO executor, so the caller returns at once.
 */
package app.ads.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.device.util.ThreadPools;

public class SimpleAdTracker extends BaseAdTracker {

    public SimpleAdTracker(Context context, String trackerKey) {
        super(context, trackerKey);
    }

    public void trackEvent(final AdEvent adEvent, final String adPassBack) {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(slotId, adEvent, null, adPassBack);
                sendAction(action);
            }
        });
    }
}
