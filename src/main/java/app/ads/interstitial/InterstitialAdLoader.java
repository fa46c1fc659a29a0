/*
 * Loads one interstitial ad and makes its image, video and icon ready on disk before reporting
 * success. loadAd sends a request, and its callback passes the ad list to handleAdList. On a
 * background executor, handleAdList takes the first ad and runs either the template path or the
 * plain path, each of which takes local paths from the shared preloader cache or starts downloads.
 * The three ready flags are shared between those paths and the download callback. The end of each
 * path and every successful download call checkAllReady, which extracts a cover frame when needed,
 * reports success and detaches the download listener; show later hands the prepared ad to one of
 * two UI controllers.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.queue.AdLoadCallback;
import app.cache.disk.PreloadController;
import app.cache.disk.SharedPreloader;
import ad.queue.model.AdRequestItem;
import app.network.sender.DefaultRequestSender;
import app.device.util.AdTemplateUtils;
import app.device.util.FastBlur;
import app.device.util.Logger;
import app.device.util.ScreenMetrics;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.analytics.EventTracker;
import app.model.AdError;
import app.util.io.ApkFileUtils;

import guard.runtime.text.codec.strings.StringDecoder;
import guard.runtime.text.codec.strings.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 插屏广告加载器
 */
public class InterstitialAdLoader {

    /** 广告资源是否准备好 */
    public boolean imageReady = false;
    /**
     * Set true at once when the ad has no video, so checkAllReady never waits for a video that
     * will not come.
     */
    public boolean videoReady = false;
    /**
     * Set true at once when there is no icon URL or the icon is not needed, so only real downloads
     * hold up readiness.
     */
    public boolean iconReady = false;
    
    /** 资源预加载管理器 */
    public final PreloadController downloader = SharedPreloader.getInstance();
    /** 广告数据实体 */
    public BaseAdInfo adInfo;
    /** 待执行的预加载回调 */
    public AssetDownloadCallback pendingCallback;
    /** 广告加载回调 */
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    /** 视频封面帧 */
    public Bitmap coverBitmap;
    /** 插屏广告样式类型 */
    public InterstitialTemplateType templateType;
    /** 旧版广告UI控制器 */
    public final InterstitialUIController uiController = new InterstitialUIController();
    /** 新版广告UI控制器 */
    public final InterstitialUIControllerNew newUiController = new InterstitialUIControllerNew();

    /**
     * 广告素材下载状态回调
     */
    public class AssetDownloadCallback implements PreloadController.CacheListener {
        /**
         * The ad captured when the callback was created; downloaded URLs are matched against this
         * ad's image, video and icon URLs.
         */
        public BaseAdInfo adInfo;

        public AssetDownloadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String url) {
            // Only a failed big-image download fails the whole load. A failed video or icon
            // download is just logged, and its flag stays false.
            Logger.error(TextDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 17) + url);
            // 大图下载失败则整个广告加载失败
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                loadError(new AdError(MimoAdError.ERROR_3000));
                // Detaching and clearing the callback means a later downloadAsset registers a
                // fresh callback for the next ad.
                downloader.removeListener(this);
                pendingCallback = null;
            }

        }

        @Override
        public void onLoaded(String url) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 64), new Object[0]);
            if (adInfo != null) {
                // URLs are tested in the order image, video, icon; a URL matching none of them
                // sets no flag but still reaches checkAllReady.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(downloader.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(downloader.getCachedPath(url));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(downloader.getCachedPath(url));
                }
            }
            checkAllReady();
        }
    }

    /**
     * The flags are reset so that a reused loader waits for the new ad's assets rather than
     * reporting success from the previous load.
     */
    public void loadAd(String serverPositionId, InterstitialAd.InterstitialAdLoadListener adLoadListener) {
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.adLoadListener = adLoadListener;
        // The request item uses version 1 and the position id as its key, and it carries the
        // result callback in its errorCode field.
        AdRequestItem server_option = new AdRequestItem();
        server_option.version = 1;
        server_option.key = serverPositionId;
        server_option.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                InterstitialAdLoader.this.handleAdList(adList);
            }

            @Override
            public void onError(AdError errorCode) {
                InterstitialAdLoader.this.notifyLoadFailed(errorCode);
            }
        };
        DefaultRequestSender.getInstance().send(server_option);
    }

    public final void handleAdList(final List<BaseAdInfo> adList){
        // The work runs on the scheduled executor, so cache lookups, download starts and frame
        // extraction stay off the caller's thread.
        ThreadPools.SCHEDULED_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad of the list is used; a null list, an empty list or a null
                // first entry all end in ERROR_2001.
                if (adList != null && adList.size() != 0) {
                    BaseAdInfo adInfo = adList.get(0);
                    if (adInfo != null) {
                        // Request success is reported before any asset is ready, and on the
                        // executor thread rather than the main thread.
                        notifyRequestSuccess();
                        dispatchDspWeight(adInfo);
                        // The same isUnknownKey test in show picks the new UI controller, so the
                        // path chosen here matches the controller used later.
                        if (ScreenMetrics.isUnknownKey(adInfo.getTemplateType())) {
                            prepareTemplateAssets(adInfo);
                        } else {
                            prepareAssets(adInfo);
                        }
                        return;
                    }
                }
                notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            }
        });
    }

    /**
     * One callback is registered lazily per load cycle and captures this.adInfo at that moment, so
     * both prepare methods assign adInfo before calling this.
     */
    public final void downloadAsset(String url) {
        if (pendingCallback == null) {
            pendingCallback = new AssetDownloadCallback(this.adInfo);
            downloader.addListener(pendingCallback);
        }
        downloader.load(url);
    }

    /**
     * templateType is worked out here and read later by extractVideoFrame to decide whether a
     * cover frame is needed.
     */
    public final void prepareTemplateAssets(BaseAdInfo adInfo){
        this.adInfo = adInfo;
        this.templateType = InterstitialTemplateType.typeOf(adInfo);

        // 下载大图
        String imgUrl = adInfo.getAssetImageUrl();
        // A non-empty cached path means the file is already on disk, so the flag is set directly
        // and no download starts.
        String imgCache = downloader.getCachedPath(imgUrl);
        if (!TextUtils.isEmpty(imgCache)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 46), new Object[0]);
            adInfo.setImgLocalPath(imgCache);
            imageReady = true;
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 200), new Object[0]);
            downloadAsset(imgUrl);
        }

        // 模板需要时下载App的图标
        if (templateType.isNeedDownloadAppIconResource()) {
            // 下载icon
            String iconUrl = adInfo.getIconUrl();
            // An empty icon URL counts as ready because there is nothing to fetch.
            if(!TextUtils.isEmpty(iconUrl)) {
                String iconCache = downloader.getCachedPath(iconUrl);
                if (TextUtils.isEmpty(iconCache)) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 116), new Object[0]);
                    downloadAsset(iconUrl);
                } else {
                    Logger.debugAll(TextDecoder.decode(new byte[]{}, 101), new Object[0]);
                    // 下载完成缓存设置地址
                    adInfo.setIconLocalPath(iconCache);
                    iconReady = true;
                }
            }else{
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Ads without video mark the video as ready, so only the image and icon gate success.
        if (adInfo.isVideoAd()){
            // 下载视频
            String videoUrl = adInfo.getVideoUrl();
            String videoCache = downloader.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(videoCache)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 159), new Object[0]);
                downloadAsset(videoUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 66), new Object[0]);
                adInfo.setVideoLocalPath(videoCache);
                videoReady = true;
            }
        }else{
            videoReady = true;
        }
        // This call covers the case where every asset was already cached, because then no download
        // callback will ever call checkAllReady.
        checkAllReady();
    }

    /**
     * On this path the icon is fetched only for video ads; a non-video ad marks both icon and
     * video ready, so only the image decides.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // 下载大图
        String imgUrl = adInfo.getAssetImageUrl();
        String imgCache = downloader.getCachedPath(imgUrl);
        if (!TextUtils.isEmpty(imgCache)) {
            Logger.debugAll(TextDecoder.decode(new byte[]{}, 144), new Object[0]);
            adInfo.setImgLocalPath(imgCache);
            imageReady = true;
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 221), new Object[0]);
            downloadAsset(imgUrl);
        }
        if (this.adInfo.isVideoAd()) {
            // 下载视频
            String videoUrl = adInfo.getVideoUrl();
            String videoCache = downloader.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(videoCache)) {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 214), new Object[0]);
                downloadAsset(videoUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 158), new Object[0]);
                adInfo.setVideoLocalPath(videoCache);
                videoReady = true;
            }

            // 下载icon
            String iconUrl = adInfo.getIconUrl();
            if(!TextUtils.isEmpty(iconUrl)) {
                String iconCache = downloader.getCachedPath(iconUrl);
                if (TextUtils.isEmpty(iconCache)) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 253), new Object[0]);
                    downloadAsset(iconUrl);
                } else {
                    Logger.debugAll(TextDecoder.decode(new byte[]{}, 134), new Object[0]);
                    // 下载完成缓存设置地址
                    adInfo.setIconLocalPath(iconCache);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        checkAllReady();
    }

    /**
     * Example: a video ad whose image is cached and which has no icon URL has imageReady and
     * iconReady set during preparation, and success fires when onLoaded arrives for the video URL.
     */
    public final void checkAllReady() {
        if (imageReady && videoReady && iconReady) {
            // The cover frame is extracted before success is reported, so coverBitmap is set by
            // the time show passes it to the new controller.
            coverBitmap = extractVideoFrame();
            notifyLoadSuccess();
            // 移除监听器
            downloader.removeListener(pendingCallback);
            pendingCallback = null;
        }
    }



    public final void notifyRequestSuccess() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 243));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * 在主线程通知加载成功并上报事件
     */
    public final void notifyLoadSuccess() {
        // Posted to the main thread. The load-success event is tracked with the ad's upId and the
        // current time in milliseconds.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }

                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo baseAdInfo = adInfo;
                    long onAdLoadSuccessTime = System.currentTimeMillis();
                    EventTracker.trackAdEvent(upId, baseAdInfo, StringDecoder.decode(new byte[]{}, 221), null,
                            onAdLoadSuccessTime, null);
                }
            }
        });

    }

    /**
     * 通过反射把 dspWeight 传给符合条件的加载监听器
     */
    public final void dispatchDspWeight(BaseAdInfo adInfo) {
        // An ad without a DSP weight logs the fact and skips the reflective call entirely.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 122));
            return;
        }
        try {
            // Only listeners whose class string contains one of two markers are targeted. A method
            // taking a JSONArray is looked up by name on a class loaded by name and invoked on the
            // listener. Any exception, including a null listener, is logged and swallowed, so
            // asset loading continues.
            if (adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 61))
                    || adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 178))) {
                Class targetClass = Class.forName(TextDecoder.decode(new byte[]{}, 206));
                Method method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 80), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
           Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 156), TextDecoder.decode(new byte[]{}, 50), e);
        }
    }


    /**
     * Unlike direct notifyLoadFailed calls, which run on whatever thread they are made from, this
     * posts the failure to the main thread.
     */
    public final void loadError(final AdError errorCode) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdLoader.this.notifyLoadFailed(errorCode);
            }
        });
    }

    /**
     * 展示插页窗
     */
    public void show(Activity activity, final InterstitialAd.InterstitialAdInteractionListener adInteractionListener) {
        // The new controller needs a non-null activity and ad and a template key that passes the
        // check; in every other case the old controller is used, even with a null activity or ad.
        if (activity != null && adInfo != null && ScreenMetrics.isUnknownKey(adInfo.getTemplateType())) {
            newUiController.a(coverBitmap);
            newUiController.a(activity, adInfo, adInteractionListener);
        } else {
            uiController.a(activity, adInfo, adInteractionListener);
        }
    }

    /**
     * A frame is extracted only for the two GH templates or a CD template whose video file exists;
     * otherwise this returns null.
     */
    public final Bitmap extractVideoFrame() {
        if (!(templateType == InterstitialTemplateType.TEMPLATE_GH ||
            templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH ||
                AdTemplateUtils.isCdTemplate(adInfo))) {
            return null;
        }
        String videoLocalPath = adInfo.getVideoLocalPath();
        if (!ApkFileUtils.fileExists(videoLocalPath)) {
            return null;
        }
        Bitmap bitmap = null;
        // Any exception during extraction is swallowed, and the method returns whatever bitmap was
        // assigned, possibly null.
        try {
            MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            retriever.setDataSource(videoLocalPath);
            String tag;
            String message;
            // GH 模板取首帧并模糊处理，其他模板取最后一帧
            if (templateType != InterstitialTemplateType.TEMPLATE_GH &&
                    templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // Duration is in milliseconds and getFrameAtTime takes microseconds: 15000 becomes
                // 15,000,000, which gives the sync frame nearest the end. A missing or unparsable
                // duration stays 0, which gives the first frame.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try {
                    duration = Long.parseLong(durationStr);
                } catch (Exception e) {

                }
                bitmap = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                tag = StringDecoder.decode(new byte[]{}, 4);
                message = TextDecoder.decode(new byte[]{}, 74);
            } else {
                // GH templates take the first sync frame and blur it.
                bitmap = FastBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                tag = TextDecoder.decode(new byte[]{}, 133);
                message = TextDecoder.decode(new byte[]{}, 150);
            }
            Logger.debug(tag, message);
            retriever.release();

        } catch (Exception e) {
        }
        return bitmap;
    }



    /**
     * Does nothing when no listener is set; otherwise it passes the error's code and message to
     * onAdLoadFailed.
     */
    public final void notifyLoadFailed(AdError errorCode) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(errorCode.getCode(), errorCode.getMessage());
        }
    }

    /**
     * 销毁展示的窗口
     */
    public void destroy() {
        uiController.e();
    }
}
