package app.core.analytics.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.exec.SettingsCache;

/**
 * The common part of the analytics plugins' events: the session values the app keeps in SettingsCache
 * (pause gap, online time) go with every event.
 */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void init(Context context) {
        SettingsCache.getInstance().loadCachedValues();
        SettingsCache.getInstance().loadRemoteValues();
    }

    public static HashMap<String, Object> buildBaseParams(Map<String, ?> params) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (params != null) {
            result.putAll(params);
        }
        SettingsCache cache = SettingsCache.getInstance();
        result.putAll(cache.buildUploadParams(cache.getSessionId(), 0));
        return result;
    }
}
