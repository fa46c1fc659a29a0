package ad.feed;

import java.util.concurrent.ConcurrentHashMap;

import app.sdk.ads.result.AdResult;

/**
 * The loaded ad results, by ad id, until they are shown or closed. Showing a result hands its ad
 * to its plugin, which opens the ad that it has loaded.
 */
public class AdDispatcher {
    private static final AdDispatcher INSTANCE = new AdDispatcher();

    public final ConcurrentHashMap<Integer, AdResult> results = new ConcurrentHashMap<>();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    public Object getResult(int adId) {
        return results.get(adId);
    }

    public void putResult(int adId, AdResult result) {
        if (result != null) results.put(adId, result);
    }

    public void removeById(int adId) {
        results.remove(adId);
    }

    /** True when a loaded result waits for this ad and the ad is still valid. */
    public boolean canShow(AdCallback ad) {
        return ad != null && results.containsKey(ad.getAdId())
                && ad.getState() != AdCallback.STATE_EXPIRED && ad.getState() != AdCallback.STATE_INVALID;
    }

    /** The game says that the ad of this tag has loaded: keep it as a result. */
    public void handleTag(String tag) {
        AdCallback ad = AdManager2.getInstance().getAdInfoByTag(tag);
        if (ad != null) putResult(ad.getAdId(), new AdResult(ad));
    }

    public boolean showCached(AdCallback ad, AdActivityHost host) {
        AdResult result = results.get(ad.getAdId());
        return result != null && show(result, host);
    }

    public void closeById(int adId) {
        AdResult result = results.remove(adId);
        if (result != null) result.getAdInfo().markClosed();
    }

    public boolean show(AdResult result, AdActivityHost host) {
        AdCallback ad = result.getAdInfo();
        AdAdapter plugin = AdManager2.getInstance().getPluginByName(ad.getPluginName());
        if (plugin == null) {
            ad.onShowError("", ad.getPluginName());
            return false;
        }
        results.remove(ad.getAdId());
        plugin.openAD(ad, host != null ? host : AdManager2.getInstance().createAdListener(ad));
        return true;
    }
}
