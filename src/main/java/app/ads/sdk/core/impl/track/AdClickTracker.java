package app.ads.sdk.core.impl.track;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Keeps the ad records by id (in BaseAdInfo.adInfoMap) for the screens that are started with only an ad id, such as the
 * landing page. Callers use it under three names: recordClick, record, putAdInfo.
 */
public class AdClickTracker {
    @SuppressWarnings("unchecked")
    public static void recordClick(long id, BaseAdInfo info) {
        synchronized (BaseAdInfo.adInfoMap) {
            BaseAdInfo.adInfoMap.put(id, info);
        }
    }

    public static void record(long id, BaseAdInfo info) {
        recordClick(id, info);
    }

    public static void putAdInfo(long id, BaseAdInfo info) {
        recordClick(id, info);
    }

    public static BaseAdInfo get(long id) {
        synchronized (BaseAdInfo.adInfoMap) {
            return (BaseAdInfo) BaseAdInfo.adInfoMap.get(id);
        }
    }
}
