/*
 * Loads a splash ad for one position and shows it once its image is on disk. loadSplashAd clears
 * the container on the main thread, stores the listener and sends a request whose callback passes
 * the returned list to handleAdList. loadImage uses a cached image path when one exists; otherwise
 * it registers an AssetImageCallback with the shared preloader and starts the download. Both
 * routes end in onAdReady, which notifies the listener and hands the ad to the renderer. Empty
 * results, request errors and image failures all reach the listener through reportError.
 */
package ads.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.queue.AdLoadCallback;
import app.cache.disk.PreloadController;
import app.cache.disk.SharedPreloader;
import app.network.sender.DefaultRequestSender;
import ad.queue.model.AdRequestItem;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.model.AdError;

import textcodec.common.runtime.support.decoder.AppSettings;
import textcodec.common.runtime.support.decoder.StringDecoder;

import java.util.List;

public class SplashAdController2 {
    public ViewGroup container;

    public AssetImageCallback imageCallback;

    public SplashAd.SplashAdListener listener;

    public SplashAdController renderer;
    /**
     * Shared instance from SharedPreloader, so its listeners may be notified about images other
     * than this ad's.
     */
    public PreloadController imageCache;

    public SplashAdController2() {
        this.renderer = new SplashAdController();
        this.imageCache = SharedPreloader.getInstance();

    }

    /**
     * 处理广告加载结果
     * @param adList 广告列表
     */
    public final void handleAdList(List<BaseAdInfo> adList) {
        // A null or empty list is reported as ERROR_2001, and nothing is rendered.
        if (adList == null || adList.size() == 0) {
            AdError error = new AdError(MimoAdError.ERROR_2001);
            reportError(error);
            return;
        }
        // Only the first ad is used; any further entries are ignored.
        BaseAdInfo adInfo = adList.get(0);
        loadImage(adInfo);
    }

    /**
     * 将广告错误报告到 SplashAdListener 中
     * @param error 广告错误
     */
    public final void reportError(AdError error) {
        StringBuilder sb = new StringBuilder();
        // The log line carries the same code and message that the listener receives below.
        sb.append(AppSettings.decode(new byte[]{}, 14)).append(error.getCode()).append(StringDecoder.decode(new byte[]{}, 248)).append(error.getMessage());
        Logger.error(AppSettings.decode(new byte[]{}, 42), sb.toString());
        // With no listener the failure is only logged.
        if (listener != null) {
            listener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        Logger.debug(AppSettings.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 2));
        // Release tears down only the renderer.
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * 开屏图片就绪，通知加载完成并展示
     *
     * @param adInfo 广告信息
     */
    public final void onAdReady(BaseAdInfo adInfo) {
        // onAdLoaded fires before showAd, so the listener hears of the load before rendering
        // starts.
        if (listener != null) {
            listener.onAdLoaded();
        }
        renderer.showAd(adInfo, container, listener); //让渲染器渲染开屏图片
    }

    /**
     * 从缓存中读取当前开屏图片，没有则开始下载
     *
     * @param adInfo 广告详情
     */
    public final void loadImage(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        // A non-empty path means the image is already cached; a null or empty one sends it to the
        // download branch.
        String imagePath = imageCache.getCachedPath(url); //先从缓存中读取
        if (!TextUtils.isEmpty(imagePath)) {
            Logger.debugAll(AppSettings.decode(new byte[]{}, 74), new Object[0]);
            //缓存命中
            adInfo.setImgLocalPath(imagePath);
            onAdReady(adInfo);
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 247), new Object[0]);
            // Each cache miss creates a new callback bound to this adInfo, so it can match its own
            // URL against other loads on the shared cache.
            AssetImageCallback imageCallback = new AssetImageCallback(adInfo);
            imageCache.addListener(imageCallback);
            // The listener is registered before the load starts, so a result reported right away
            // is not missed.
            imageCache.load(url);
        }
    }

    /**
     * 处理异常信息
     * @param error 异常信息
     */
    public final void handleError(AdError error) {
        reportError(error);
    }

    /**
     * 开屏广告的加载及展示
     *
     * @param container 容器
     * @param positionId 广告位id
     * @param listener 回调用于接受广告加载结果
     */
    public void loadSplashAd(ViewGroup container, String positionId, SplashAd.SplashAdListener listener) {
        Logger.debugAll(AppSettings.decode(new byte[]{}, 140), new Object[0]);
        // The container is stored before the request so that onAdReady can pass it to the
        // renderer.
        this.container = container;
        // View changes are posted to the main thread; the request below is sent without waiting
        // for the views to be cleared.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController2.this.container.removeAllViews();
            }
        });

        this.listener = listener;
        AdRequestItem requestItem = new AdRequestItem();
        requestItem.version = 1;
        // The position id travels as the request key.
        requestItem.key = positionId;
        // Success goes to handleAdList and failure to reportError, both ending at this
        // controller's listener.
        requestItem.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                Logger.debug(AppSettings.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 241));

                handleAdList(adList);
            }

            @Override
            public void onError(AdError error) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppSettings.decode(new byte[]{}, 156)).append(error.getCode());
                Logger.error(StringDecoder.decode(new byte[]{}, 152), sb.toString());
                reportError(error);
            }
        };
        // The result comes back through the callback stored in errorCode above.
        DefaultRequestSender.getInstance().send(requestItem); //开始请求
    }

    /**
     * 广告图片下载监听
     */
    public class AssetImageCallback implements PreloadController.CacheListener {
        public BaseAdInfo adInfo;

        public AssetImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String url) {
            Logger.error(StringDecoder.decode(new byte[]{}, 228), AppSettings.decode(new byte[]{}, 196) + url);
            //报告图片错误
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                handleError(new AdError(MimoAdError.ERROR_3000));
                //移除图片监听
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onLoaded(String url) {
            Logger.debugAll(AppSettings.decode(new byte[]{}, 224), new Object[0]);
            //使用缓存路径展示广告
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // The local path is read from the cache again after the download, so the renderer
                // gets the file on disk.
                adInfo.setImgLocalPath(imageCache.getCachedPath(url));
                // The ad is shown before the callback unregisters itself.
                onAdReady(adInfo);

                //移除图片监听
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }
}
