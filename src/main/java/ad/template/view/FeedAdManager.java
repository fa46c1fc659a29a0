package ad.template.view;

import android.util.SparseArray;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;

/**
 * The message (feed) formats of the plugin: the mediation SDK here has no feed loader, so a feed ad
 * is kept by its id and answers that it has no ad; close and clean-up drop it.
 */
public class FeedAdManager {
    public static final String NO_FEED = "no feed ad source";

    public SparseArray<AdCallback> ads = new SparseArray<>();

    public boolean init(String... args) {
        return true;
    }

    public void flush(AdCallback ad) {
        ads.put(ad.getId(), ad);
        ad.onLoadError("-1", NO_FEED);
    }

    public void handle(AdCallback ad, AdActivityHost host) {
        ad.onShowError("-1", NO_FEED);
    }

    public void dispatchOther(AdCallback ad) {
        handle(ad, null);
    }

    public void route(AdCallback ad) {
        ads.remove(ad.getId());
        ad.markClosed();
    }

    public void process(AdCallback ad) {
        ads.remove(ad.getId());
    }
}
