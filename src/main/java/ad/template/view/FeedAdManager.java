package ad.template.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;

/**
 * The message (feed) formats of the plugin: a feed ad is loaded by the ad SDK's feed entry under the record's placement
 * and kept by the record's id; a show renders it into a container that the host shows; close and clean-up drop it.
 */
public class FeedAdManager {
    public SparseArray<FeedAd> ads = new SparseArray<>();

    public boolean init(String... args) {
        return true;
    }

    public void flush(final AdCallback ad) {
        final FeedAd feedAd = new FeedAd();
        ads.put(ad.getId(), feedAd);
        feedAd.load(ad.getPlacementId(), new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
                ad.onLoaded();
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                ads.remove(ad.getId());
                ad.onLoadError(String.valueOf(code), message);
            }
        });
    }

    public void handle(final AdCallback ad, AdActivityHost host) {
        FeedAd feedAd = ads.get(ad.getId());
        Activity activity = host != null ? host.getActivity() : null;
        View view = feedAd != null && activity != null ? feedAd.getAdView() : null;
        if (view == null) {
            ad.onShowError("", "");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        container.addView(view);
        feedAd.showAd(activity, container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                ad.markShown();
            }

            @Override
            public void onAdClick() {
                ad.markClicked();
            }

            @Override
            public void onAdClosed() {
                route(ad);
            }

            @Override
            public void onRenderFail(int code, String message) {
                ad.onShowError(String.valueOf(code), message);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
        host.showAdView(container, ad.getType());
    }

    /** A feed ad asked for by target, like the splash's cacheAd: loaded, to be shown by the host later. */
    public void dispatchOther(AdCallback ad) {
        flush(ad);
    }

    public void route(AdCallback ad) {
        process(ad);
        ad.markClosed();
    }

    public void process(AdCallback ad) {
        FeedAd feedAd = ads.get(ad.getId());
        if (feedAd != null) {
            feedAd.destroy();
        }
        ads.remove(ad.getId());
    }
}
