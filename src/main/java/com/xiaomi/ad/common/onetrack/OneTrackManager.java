/*
 * Holds one process-wide OneTrack analytics instance. getInstance lazily creates the manager, and
 * init builds the OneTrack configuration and instance from the application context. trackEvent
 * forwards a named event with its parameter map and logs it. init must run before trackEvent,
 * because trackEvent uses oneTrack without a null check; isStarted reports whether init has
 * assigned it.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import adsdk.runtime.config.core.NativeAdData;

import textguard.runtime.codec.strings.impl.ByteStringDecoder;
import textguard.runtime.codec.strings.impl.StringDecoder;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance;
    public OneTrack oneTrack;

    /**
     * Double-checked locking: the volatile field makes an instance created inside the lock visible
     * to threads that skip the lock.
     */
    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration build = new Configuration.Builder().setExceptionCatcherEnable(false).setMode(OneTrack.Mode.SDK).setChannel(StringDecoder.decode(new byte[]{}, 250)).setAutoTrackActivityAction(false).setAppId(ByteStringDecoder.decode(new byte[]{}, 10)).build();
        this.oneTrack = OneTrack.createInstance(context.getApplicationContext(), build);
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(NativeAdData.getConfig().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(ByteStringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 211));
    }

    public boolean isStarted() {
        // oneTrack is set only in init, so this stays false until init has run.
        return this.oneTrack != null;
    }

    public void trackEvent(String str, Map<String, Object> map) {
        this.oneTrack.track(str, map);
        String decode = ByteStringDecoder.decode(new byte[]{}, 219);
        MLog.i(ByteStringDecoder.decode(new byte[]{}, 191), decode + str);
    }
}
