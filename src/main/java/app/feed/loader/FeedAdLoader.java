/*
 * Requests one feed ad for a placement and then makes sure its image, and its video for video ads,
 * are in the shared preload cache before telling the listener that resources are cached. loadAd
 * resets both readiness flags and sends a request. The request's callback either reports failure
 * or passes the first ad to setAdInfo. setAdInfo reports request success and then cacheAssets
 * marks each asset ready from an existing cached path or starts a download. AssetCacheListener
 * sets the flags as downloads finish, and finishIfReady posts the cached notification once both
 * flags are true and detaches the listener. Rendering, muting and release go through
 * FeedVideoRenderer using the stored adInfo.
 */
package app.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.queue.AdLoadCallback;
import app.cache.disk.PreloadController;
import app.cache.disk.SharedPreloader;
import ad.queue.model.AdRequestItem;
import app.network.sender.DefaultRequestSender;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.model.AdError;
import secure.text.codec.runtime.strings.StringDecoder;
import secure.text.codec.runtime.strings.TextDecoder;

import java.util.List;

public class FeedAdLoader {

    public FeedAd.FeedLoadListener listener;
    public BaseAdInfo adInfo;
    /**
     * Both flags start false for each load, and an asset the ad lacks is counted as ready, so
     * finishIfReady only waits on assets that are really downloading.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    public PreloadController resourceCache = SharedPreloader.getInstance();
    /**
     * Created only when a download is needed and registered with the shared cache; it is reset to
     * null on completion or on a matching failure, so a later download registers a fresh one.
     */
    public AssetCacheListener cacheCallback;
    public FeedVideoRenderer renderer = new FeedVideoRenderer();

    /**
     * Resetting the flags before the request keeps a previous ad's ready state from completing
     * this load early; the new callback replaces any earlier listener.
     */
    public void loadAd(String placementId, FeedAd.FeedLoadListener callback) {
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 188));
        listener = callback;
        imageReady = false;
        videoReady = false;

        AdRequestItem req = new AdRequestItem();
        req.version = 1;
        req.key = placementId;
        // The request callback lives in the field named errorCode; a null or empty list becomes an
        // ERROR_2001 failure, otherwise only the first ad is used.
        req.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                } else {
                    Logger.debug(TextDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 74));
                    setAdInfo(ads.get(0));
                }
            }

            @Override
            public void onError(AdError err) {
                Logger.error(StringDecoder.decode(new byte[]{}, 236), TextDecoder.decode(new byte[]{}, 37) + err.getCode());
                notifyLoadFailed(err);
            }
        };
        DefaultRequestSender.getInstance().send(req);
    }

    /**
     * Success is reported before caching starts, so the listener hears onAdRequestSuccess before
     * any onAdResourceCached.
     */
    public final void setAdInfo(BaseAdInfo info) {
        adInfo = info;
        notifyRequestSuccess();
        cacheAssets(info);
    }

    /**
     * For example, a non-video ad whose image is already cached gets both flags set here without
     * any download, and the final finishIfReady completes at once. If the image is not cached,
     * imageReady stays false until AssetCacheListener.onLoaded sees its url.
     */
    public final void cacheAssets(BaseAdInfo info) {
        String imgUrl = info.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String cached = resourceCache.getCachedPath(imgUrl);
            if (TextUtils.isEmpty(cached)) {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 46));
                cacheUrl(imgUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 118));
                info.setImgLocalPath(cached);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String cached = resourceCache.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(cached)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 88));
                cacheUrl(videoUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 140));
                info.setVideoLocalPath(cached);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Covers the case where nothing had to be downloaded; otherwise this is a no-op and
        // completion comes from the cache listener.
        finishIfReady();
    }

    /**
     * The listener is registered before load starts, so that load's result is delivered to it.
     */
    public final void cacheUrl(String url) {
        if (cacheCallback == null) {
            cacheCallback = new AssetCacheListener();
            resourceCache.addListener(cacheCallback);
        }
        resourceCache.load(url);
    }

    /**
     * The notification is posted to the main thread, while the listener is removed right away.
     */
    public final void finishIfReady() {
        if (imageReady && videoReady) {
            postNotifyResourceCached();
            resourceCache.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }

    /**
     * Copying the listener to a local keeps the null check and the call on the same reference.
     */
    public final void notifyRequestSuccess() {
        FeedAd.FeedLoadListener cb = listener;
        if (cb != null) {
            cb.onAdRequestSuccess();
        }
    }

    public final void notifyResourceCached() {
        FeedAd.FeedLoadListener cb = listener;
        if (cb != null) {
            cb.onAdResourceCached();
        }
    }

    public final void notifyLoadFailed(AdError err) {
        FeedAd.FeedLoadListener cb = listener;
        if (cb != null) {
            cb.onAdLoadFailed(err.getCode(), err.getMessage());
        }
    }

    /**
     * Returns null when there is no renderer; otherwise the view is built from whatever adInfo is
     * set, which may still be null before a load succeeds.
     */
    public View getAdView() {
        return renderer != null ? renderer.createAdView(adInfo) : null;
    }

    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener interactionListener) {
        renderer.render(activity, container, adInfo, interactionListener);
    }

    public void setMuted(boolean muted) {
        renderer.setVideoMute(muted);
    }

    public void destroyView() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public final void postNotifyResourceCached() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() { notifyResourceCached(); }
        });
    }

    public final void postError(AdError err) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() { notifyLoadFailed(err); }
        });
    }

    /**
     * The shared cache can report urls from other loads, so each callback compares the url with
     * this ad's image and video urls.
     */
    public class AssetCacheListener implements PreloadController.CacheListener {

        @Override
        public void onFailed(String url) {
            Logger.error(TextDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 43) + url);
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postError(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                cacheCallback = null;
            }
        }

        @Override
        public void onLoaded(String url) {
            // On a match, the flag is set and the cached local path is copied into adInfo before
            // finishIfReady checks both flags.
            Logger.debugAll(TextDecoder.decode(new byte[]{}, 156));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.getCachedPath(url));
                }
            }
            finishIfReady();
        }
    }
}
