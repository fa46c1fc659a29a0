/*
 * Loads one reward video ad and then launches the screen that plays it. loadAd resets the
 * readiness flags and sends a request. Its callback passes the returned list to handleAdInfos on a
 * background executor, which takes the first ad, works out its template type and hands it to
 * bindAdInfo. bindAdInfo looks up the cover, icon, screenshots and video in the shared preloader
 * cache and requests any that are missing. Four flags, set either there or by the inner
 * DownloadCallback, gate tryFinishLoading, which caches a video frame under the ad id and reports
 * success on the main thread. showAd needs adInfo to be bound first.
 */
package ad.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.cache.disk.PreloadController;
import app.cache.disk.SharedPreloader;
import app.network.sender.DefaultRequestSender;
import app.device.util.Logger;
import app.device.util.ScreenMetrics;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.util.io.ApkFileUtils;
import app.model.AdError;
import ad.queue.AdLoadCallback;
import ad.queue.model.AdRequestItem;
import app.ads.sdk.core.impl.track.AdClickTracker;
import runtime.strings.codec.internal.decoder.ByteStringDecoder;
import runtime.strings.codec.internal.decoder.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * RewardVideoAd 加载器，管理广告请求、资源预下载与展示流程。
 */
public class RewardVideoAdLoader {

    /**
     * Set by bindAdInfo; its id is the key for the listener and frame bitmap stored in
     * RewardCache.
     */
    public BaseAdInfo adInfo;
    /**
     * Assigned in handleAdInfos before bindAdInfo runs, because bindAdInfo reads it to decide
     * whether the icon and screenshots are downloaded.
     */
    public RewardTemplateType templateType;
    /**
     * Receives every load outcome; reportDspWeight also invokes a method on it by reflection.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * One listener is shared by every URL this loader requests. It is null until the first
     * requestDownload and is set back to null once loading finishes, fails or is detached.
     */
    public DownloadCallback downloadCallback;
    public Intent launchIntent;
    /**
     * Cover image readiness; true also when the ad has no cover URL.
     */
    public boolean assetsReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * True when no screenshots are needed, when all were cached, or when every pending one has
     * ended with at least one success.
     */
    public boolean screenshotsReady = false;
    /**
     * Screenshot URL mapped to whether its download has ended, whether it succeeded or failed;
     * only URLs that were not cached are entered.
     */
    public final Map<String, Boolean> screenshotDone = new HashMap<>();
    /**
     * Screenshot URL mapped to true once its download succeeded; it holds false while pending or
     * after a failure.
     */
    public final Map<String, Boolean> screenshotBusy = new HashMap<>();
    /**
     * Screenshot URL mapped to its local cache path, covering both cached and newly downloaded
     * screenshots.
     */
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();
    /**
     * A shared singleton, so the listener must be removed when this loader is done, or it keeps
     * getting callbacks for every URL.
     */
    public PreloadController resourceDownloader = SharedPreloader.getInstance();

    /**
     * 广播加载成功事件。
     */
    public final void fireLoadSuccess() {
        // Summary: 广播加载成功事件
        // Logic: 输出日志并回调 loadListener.onAdLoadSuccess()
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 78),
                StringDecoder.decode(new byte[]{}, 43));
        // The field is copied so the null check and the call use the same reference.
        RewardVideoAd.RewardVideoLoadListener cb = loadListener;
        if (cb != null) {
            cb.onAdLoadSuccess();
        }
    }

    /**
     * 展示激励视频广告：写 cache、拼 intent、启动 Activity。
     *
     * @param activity 展示广告的宿主 Activity
     * @param listener 广告监听回调（写入 RewardCache）
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        // Summary: 展示激励视频广告
        // Logic: 校验 adInfo 与 activity → setLaunchActivity → AdClickTracker.record → buildLaunchIntent → 必要时写入 listener → startActivity
        try {
            // Without a bound ad there is no id to key the intent or the listener, so showing
            // stops here with only a log.
            if (adInfo == null || activity == null) {
                Logger.error(StringDecoder.decode(new byte[]{}, 184),
                        StringDecoder.decode(new byte[]{}, 180) + (adInfo == null)
                                + StringDecoder.decode(new byte[]{}, 170) + (activity == null));
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 48),
                    StringDecoder.decode(new byte[]{}, 114));
            adInfo.setLaunchActivity(activity);
            AdClickTracker.record(adInfo.getId(), adInfo);
            buildLaunchIntent(activity);
            // The listener is stored under the ad id before the activity starts; it is replaced
            // only when a different one is passed, so repeated calls with the same listener leave
            // the cache entry unchanged.
            if (RewardCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardCache.getInstance().putListener(adInfo.getId(), listener);
            }
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            // Any failure, including one from startActivity, is only logged and the caller gets no
            // signal.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 37),
                    ByteStringDecoder.decode(new byte[]{}, 104), e);
        }
    }

    /**
     * 请求远程资源下载（封面、图标、截图、视频）。
     *
     * @param url 资源 URL
     */
    public final void requestDownload(String url) {
        // Summary: 请求远程资源下载
        // Logic: 懒加载 DownloadCallback → addListener → load(url)
        if (downloadCallback == null) {
            // Registered lazily, once per load cycle. After tryFinishLoading or detachAd clear the
            // field, the next request registers a new instance.
            downloadCallback = new DownloadCallback();
            resourceDownloader.addListener(downloadCallback);
        }
        resourceDownloader.load(url);
    }

    /**
     * 从视频本地路径提取视频时长位置（末尾）附近的关键帧。
     *
     * @return 提取到的 Bitmap，文件不存在或提取失败时返回 null
     */
    public final Bitmap extractVideoFrame() {
        // Summary: 提取视频帧
        // Logic: 从 adInfo 取视频本地路径做文件存在性判断 → 存在则 MediaMetadataRetriever 按时长取最近关键帧 → 返回 Bitmap
        String path = adInfo.getVideoLocalPath();
        // Returns null when no video was downloaded, for example for non-video ads.
        if (!ApkFileUtils.exists(path)) {
            return null;
        }
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            long durationMs;
            try {
                // The duration metadata is in milliseconds, while getFrameAtTime takes
                // microseconds, hence the multiplication below. For example, 15000 ms becomes
                // 15,000,000 µs, which picks the sync frame nearest the end of the clip.
                durationMs = Long.parseLong(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ignore) {
                // If the duration is missing or unparseable, the time becomes 0 and the frame
                // comes from near the start.
                durationMs = 0L;
            }
            frame = retriever.getFrameAtTime(
                    durationMs * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 60));
            retriever.release();
        } catch (Exception ignore) {
        }
        // Any exception from the retriever falls through to here and yields null.
        return frame;
    }

    /**
     * 若所有资源就绪，加缓存并广播加载成功。
     */
    public final void tryFinishLoading() {
        // Summary: 完成加载检查
        // Logic: 四项 ready 标志均 true → addBitmap → 移除下载回调 → postLoadSuccess
        if (assetsReady && videoReady && iconReady && screenshotsReady) {
            // The frame is extracted only now, because videoLocalPath is set only once videoReady
            // is true.
            RewardCache.getInstance().addBitmap(adInfo.getId(), extractVideoFrame());
            // Detaching before posting success means later preloader callbacks no longer reach
            // this loader.
            resourceDownloader.removeListener(downloadCallback);
            downloadCallback = null;
            postLoadSuccess();
        }
    }

    /**
     * 从 RewardCache 摘除当前广告的 listener，并移除下载回调。
     */
    public void detachAd() {
        // Summary: 清理与 cache 及下载器的关联
        // Logic: adInfo 非 null 时从 RewardCache 摘除 listener；从下载器移除下载回调
        if (adInfo != null) {
            // Drops the listener that showAd stored, so RewardCache no longer holds it.
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
        resourceDownloader.removeListener(downloadCallback);
        downloadCallback = null;
    }

    /**
     * 拼装并填充广告加载入参；广告请求发出后在 AdLoadCallback 中完成资源预下载与装载。
     *
     * @param adKey    广告位标识
     * @param callback 广告加载结果回调
     */
    public void loadAd(String adKey, RewardVideoAd.RewardVideoLoadListener callback) {
        // Summary: 加载广告入口
        // Logic: 重置状态 → 构建 AdRequestItem(version=1, key, callback) → DefaultRequestSender.send
        loadListener = callback;
        // Only the flags are reset here; adInfo and the screenshot maps keep their old values
        // until bindAdInfo overwrites or clears them.
        assetsReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        AdRequestItem item = new AdRequestItem();
        item.version = 1;
        item.key = adKey;
        // The load callback is stored in the field named errorCode. Its methods run on whatever
        // thread the request sender uses.
        item.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> infos) {
                // Summary: 广告数据加载成功回调
                // Logic: 委托 handleAdInfos 后续处理
                handleAdInfos(infos);
            }

            @Override
            public void onError(AdError error) {
                // Summary: 广告数据加载失败回调
                // Logic: 委托 notifyLoadError 抛出错误
                notifyLoadError(error);
            }
        };
        // Success continues in handleAdInfos and failure in notifyLoadError.
        DefaultRequestSender.getInstance().send(item);
    }

    // ---- Internal Helpers ----

    /**
     * 检查全部截图是否都已结束下载。
     *
     * @return true 表示全部截图已完成或无需等待
     */
    public final boolean allScreenshotsDone() {
        // Summary: 截图全部已完成检查
        // Logic: screenshotDone 空则 true；遍历所有 entry，任一 value 非 null 且 false → false
        if (screenshotDone.isEmpty()) {
            // With no pending screenshots there is nothing to wait for.
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotDone.entrySet()) {
            Boolean status = entry.getValue();
            // A null value counts as finished; only an explicit false keeps waiting.
            if (status != null && !status) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构建广告展示 Activity 的 Intent。
     *
     * @param activity 当前 Activity
     */
    public final void buildLaunchIntent(Activity activity) {
        // Summary: 构建广告展示 Intent
        // Logic: 按模板类型选 RewardVideoAdActivityNew / RewardVideoAdActivity，写入广告 id
        launchIntent = ScreenMetrics.isUnsupportedMode(adInfo.getTemplateType())
                ? new Intent(activity, RewardVideoAdActivityNew.class)
                : new Intent(activity, RewardVideoAdActivity.class);
        // Carries the ad id so the launched screen can be tied to the entries this class stores in
        // RewardCache under that id.
        launchIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 194), adInfo.getId());
    }

    /**
     * 将广告的 dspWeight 通过反射传递给符合条件的 loadListener。
     *
     * @param info 含 dspWeight 的广告数据
     */
    public final void reportDspWeight(BaseAdInfo info) {
        // Summary: 传递 dspWeight
        // Logic: dspWeight 为空 → 忽略；listener 类名不匹配 → 忽略；否则反射调用以 JSONArray 为参数的方法
        if (info.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 226));
            return;
        }
        try {
            // Reflection runs only for listeners whose class string contains the decoded marker;
            // for any other listener this returns without a log.
            if (!loadListener.getClass().toString().contains(
                    ByteStringDecoder.decode(new byte[]{}, 34))) {
                return;
            }
            Class<?> cls = Class.forName(
                    ByteStringDecoder.decode(new byte[]{}, 178));
            // getMethod finds only public methods, including inherited ones, that take exactly one
            // JSONArray.
            Method method = cls.getMethod(
                    ByteStringDecoder.decode(new byte[]{}, 216), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, info.getDspWeight());
        } catch (Exception e) {
            // Any failure here, such as a null loadListener, a missing class or a missing method,
            // is caught and logged at debug level, so loading still continues to bindAdInfo.
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 62), e);
        }
    }

    /**
     * 预下载广告所需资源（大图、图标、截图、视频），资源就绪后再完成视频缓存。
     *
     * @param info 广告数据
     */
    public final void bindAdInfo(BaseAdInfo info) {
        // Summary: 绑定广告数据并预下载资源
        // Logic: 依次下载封面、图标、App 截图、视频；每项命中缓存则直接赋 localPath，否则 requestDownload；最后 tryFinishLoading
        adInfo = info;
        // Each resource follows the same pattern. An empty URL counts as ready, a cached path is
        // applied and counts as ready, and otherwise a download is requested and the flag waits
        // for DownloadCallback.
        String coverUrl = info.getAssetImageUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            String cached = resourceDownloader.getCachedPath(coverUrl);
            if (TextUtils.isEmpty(cached)) {
                Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 244));
                requestDownload(coverUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 106));
                info.setImgLocalPath(cached);
                assetsReady = true;
            }
        } else {
            assetsReady = true;
        }
        // The icon is fetched unless the template is in the unsupported mode and also does not
        // need an app icon; in that case iconReady is set directly.
        if (!ScreenMetrics.isUnsupportedMode(adInfo.getTemplateType())
                || templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cached = resourceDownloader.getCachedPath(iconUrl);
                if (TextUtils.isEmpty(cached)) {
                    Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 70));
                    requestDownload(iconUrl);
                } else {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 178));
                    info.setIconLocalPath(cached);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        if (ScreenMetrics.isUnsupportedMode(adInfo.getTemplateType())
                && (templateType == RewardTemplateType.TEMPLATE_6
                || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // Clearing first keeps state from an earlier load from affecting this ad.
            screenshotBusy.clear();
            screenshotDone.clear();
            screenshotLocalPaths.clear();
            // Cached screenshots never enter screenshotDone, so callbacks for their URLs are
            // ignored by the screenshot branches. For example, with URLs a (cached), b and c,
            // screenshotDone becomes {b:false, c:false} and the check below fails, leaving
            // screenshotsReady false.
            for (String url : info.getAppScreenshotUrls()) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String cached = resourceDownloader.getCachedPath(url);
                if (!TextUtils.isEmpty(cached)) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 97));
                    screenshotLocalPaths.put(url, cached);
                } else {
                    screenshotBusy.put(url, false);
                    screenshotDone.put(url, false);
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 170));
                    requestDownload(url);
                }
            }
            // True here only when every non-empty screenshot was already cached.
            if (allScreenshotsDone()) {
                info.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String cached = resourceDownloader.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(cached)) {
                Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 51));
                requestDownload(videoUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 3));
                info.setVideoLocalPath(cached);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Finishes right away if every resource was cached or not needed; otherwise
        // DownloadCallback calls it again as downloads end.
        tryFinishLoading();
    }

    /**
     * 检查是否有任一截图已下载成功。
     *
     * @return true 表示有截图下载成功，或没有需要下载的截图
     */
    public final boolean anyScreenshotBusy() {
        // Summary: 任一截图下载成功检查
        // Logic: screenshotBusy 空则 true；遍历，任一 value 非 null 且 true → true；否则 false
        if (screenshotBusy.isEmpty()) {
            // Empty means no screenshot downloads were requested.
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotBusy.entrySet()) {
            Boolean status = entry.getValue();
            if (status != null && status) {
                return true;
            }
        }
        return false;
    }

    /**
     * 抛出加载错误。
     *
     * @param error 具体错误信息
     */
    public final void notifyLoadError(AdError error) {
        // Summary: 主动抛出加载错误
        // Logic: 格式化错误日志 → loadListener 非 null 时回调 loadListener.onAdLoadFailed(code, msg)
        String msg = StringDecoder.decode(new byte[]{}, 36) + error.getCode()
                + ByteStringDecoder.decode(new byte[]{}, 5) + error.getMessage();
        // This runs on the caller's thread: the executor thread when called from handleAdInfos, or
        // the main thread when called through postLoadError.
        Logger.error(ByteStringDecoder.decode(new byte[]{}, 33), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * 处理 AdLoadCallback 返回的广告数据。
     *
     * @param infos 返回的广告列表
     */
    public final void handleAdInfos(final List<BaseAdInfo> infos) {
        // Summary: 处理广告数据加载成功
        // Logic: 提交到线程池 → infos 空则 notifyLoadError(2001) → 取首条 → 空则抛错 → 回调 onAdRequestSuccess → 推断 templateType → AdClickTracker.record → reportDspWeight → bindAdInfo
        ThreadPools.SCHEDULED_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // An empty or null list reports error 2001 directly from the executor thread, not
                // through postLoadError.
                if (infos == null || infos.size() == 0) {
                    notifyLoadError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; any others in the list are ignored.
                BaseAdInfo info = infos.get(0);
                if (info == null) {
                    notifyLoadError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 125),
                            StringDecoder.decode(new byte[]{}, 135));
                    loadListener.onAdRequestSuccess();
                }
                // Must come before bindAdInfo, which compares and queries templateType.
                templateType = RewardTemplateType.typeOf(info);
                AdClickTracker.record(info.getId(), info);
                reportDspWeight(info);
                bindAdInfo(info);
            }
        });
    }

    /**
     * 将广告加载失败事件转发到主线程，触发 SDK 对外 onAdLoadFailed 回调。
     *
     * @param error 具体错误信息
     */
    public final void postLoadError(final AdError error) {
        // Summary: 转发加载失败到主线程
        // Logic: 提交主线程 → 调用 notifyLoadError
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadError(error);
            }
        });
    }

    /**
     * 将广告加载成功事件转发到主线程，触发 SDK 对外 onAdLoadSuccess 回调。
     */
    public final void postLoadSuccess() {
        // Summary: 转发加载成功到主线程
        // Logic: 提交主线程 → 调用 fireLoadSuccess
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fireLoadSuccess();
            }
        });
    }

    /**
     * 媒体资源下载回调，追踪封面、图标、截图与视频是否全部就绪。
     */
    public class DownloadCallback implements PreloadController.CacheListener {

        /**
         * 资源下载失败：将对应就绪标志置为 false；封面、图标、视频失败或截图未就绪时上报加载失败并移除回调。
         *
         * @param url 下载失败的资源 URL
         */
        @Override
        public void onFailed(String url) {
            // Summary: 资源下载失败回调
            // Logic: 标记对应资源未就绪（封面/图标/视频）或更新截图状态 → 满足条件时 postLoadError(3000) 并移除监听
            Logger.error(StringDecoder.decode(new byte[]{}, 29),
                    StringDecoder.decode(new byte[]{}, 13) + url);
            // A URL that matches none of these branches changes no flag here.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetsReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotBusy.put(url, false);
                    if (allScreenshotsDone()) {
                        screenshotsReady = anyScreenshotBusy();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Reports error 3000 for a cover, icon or video failure. It also reports one for any
            // failed URL while screenshotsReady is false, which includes a screenshot failure that
            // arrives while other screenshots are still pending.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl())
                    || !screenshotsReady)) {
                postLoadError(new AdError(MimoAdError.ERROR_3000));
                // Removing itself ends further callbacks to this loader; the next requestDownload
                // registers a fresh listener.
                resourceDownloader.removeListener(DownloadCallback.this);
                downloadCallback = null;
            }
        }

        /**
         * 资源下载成功：将对应就绪标志置为 true 并写入本地路径，随后检查是否可完成加载。
         *
         * @param url 下载成功的资源 URL
         */
        @Override
        public void onLoaded(String url) {
            // Summary: 资源下载成功回调
            // Logic: 标记对应资源就绪并写入本地路径 → 命中截图则检查是否全部完成 → tryFinishLoading
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 44));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetsReady = true;
                    // The local path is read back from the preloader cache at callback time.
                    adInfo.setImgLocalPath(resourceDownloader.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceDownloader.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceDownloader.getCachedPath(url));
                } else if (screenshotDone.containsKey(url)) {
                    // Marks the screenshot as finished and successful; readiness turns true only
                    // once no entry in screenshotDone is still false.
                    screenshotDone.put(url, true);
                    screenshotBusy.put(url, true);
                    screenshotLocalPaths.put(url, resourceDownloader.getCachedPath(url));
                    if (allScreenshotsDone()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Called for every loaded URL, even unmatched ones; it does nothing until all four
            // flags are true.
            tryFinishLoading();
        }
    }
}
