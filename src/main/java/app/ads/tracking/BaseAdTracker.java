/*
 * Builds analytics ad actions from an event, an optional slot, a touch position and a pass-back
 * string. It stamps each action with common app and network parameters and sends it through the
 * tracker named by the key. Subclasses call buildAction, may add more data to the result, and then
 * call sendAction. The constructor leaves slotId null, so actions are built without a slot until
 * it is assigned.
 */
package app.ads.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.device.util2.AdViewUtil;
import app.util.NetworkUtils;

import lib.strings.ByteStringDecoder;
import lib.strings.StringDecoder;

/**
 * 处理通用广告上报的基础类
 */
public class BaseAdTracker {
    public Context appContext;
    public Analytics analytics;
    public String trackerKey;
    public String slotId;

    public BaseAdTracker(Context context, String trackerKey) {
        // Keeping the application context means a passed-in activity is not retained by the
        // tracker for its lifetime.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerKey = trackerKey;
    }

    /**
     * A null or empty slotId picks the factory that takes only the event name; otherwise the slot
     * is attached as well. Touch metrics are added only when pos is non-null, and the pass-back
     * only when it is non-empty.
     */
    public AdAction buildAction(String slotId, AdEvent adEvent, TouchPosition pos, String adPassBack) {
        AdAction action;
        if (TextUtils.isEmpty(slotId)) {
            action = Actions.newAdAction(adEvent.name());
        } else {
            action = Actions.newAdAction(slotId, adEvent.name());
        }
        addCommonParams(action);
        if (pos != null) {
            // Six of the position fields are reported here; rawX and rawY are not sent in the base
            // action.
            action.addParam(StringDecoder.decode(new byte[] {}, 175), pos.clickDownY);
            action.addParam(ByteStringDecoder.decode(new byte[] {}, 58), pos.viewWidth);
            action.addParam(ByteStringDecoder.decode(new byte[] {}, 254), pos.clickUpY);
            action.addParam(ByteStringDecoder.decode(new byte[] {}, 228), pos.clickUpX);
            action.addParam(ByteStringDecoder.decode(new byte[] {}, 102), pos.clickDownX);
            action.addParam(ByteStringDecoder.decode(new byte[] {}, 80), pos.viewHeight);
        }

        // The event name is stored both as the action name and as an explicit parameter.
        action.addParam(StringDecoder.decode(new byte[] {}, 194), adEvent.name());
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(StringDecoder.decode(new byte[] {}, 221), adPassBack);
        }
        return action;
    }

    public void sendAction(AdAction action) {
        // The tracker is looked up by key on every send rather than being cached.
        analytics.getTracker(trackerKey).track(ByteStringDecoder.decode(new byte[] {}, 6), action);
    }

    public void addCommonParams(Action action) {
        // The timestamp is taken when the action is built. For the async subclasses that happens
        // on the worker thread, which can be later than the event itself.
        String pkgName = appContext.getPackageName();
        String netName = NetworkUtils.getNetStateName(appContext);

        action.addParam(StringDecoder.decode(new byte[] {}, 169), netName).addParam(StringDecoder.decode(new byte[] {}, 36), pkgName)
                .addParam(ByteStringDecoder.decode(new byte[] {}, 167), AdViewUtil.getVersionCode(appContext))
                .addParam(ByteStringDecoder.decode(new byte[] {}, 18), AdViewUtil.getVersionName(appContext))
                .addParam(StringDecoder.decode(new byte[] {}, 17), System.currentTimeMillis());
    }

}
