package app.ads.sdk.core.impl.track;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;

/**
 * Keeps the ad records by id for the screens that are started with only an ad id, such as the landing page.
 * Callers use it under three names: recordClick, record, putAdInfo.
 */
public class AdClickTracker {
    private static final HashMap<Long, BaseAdInfo> records = new HashMap<>();

    public static void recordClick(long id, BaseAdInfo info) {
        synchronized (records) {
            records.put(id, info);
        }
    }

    public static void record(long id, BaseAdInfo info) {
        recordClick(id, info);
    }

    public static void putAdInfo(long id, BaseAdInfo info) {
        recordClick(id, info);
    }

    public static BaseAdInfo get(long id) {
        synchronized (records) {
            return records.get(id);
        }
    }
}
