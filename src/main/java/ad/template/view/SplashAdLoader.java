/*
 * Loads and shows a splash ad through MMAdSplash, passing its events to a bound AdCallback or,
 * when none is set, to static AdCallback.report calls keyed by adId. start and load store the
 * callback, then call loadAd with the callback's placement id. loadAd finds an Activity, builds a
 * FrameLayout container that is placed by the host or added to an AdManager2 container, configures
 * MMAdConfig and starts the load. A missing Activity, and the dismiss, skip and error events, all
 * end in finishAd. The singleton shares callback, adId, container and splashView across calls, and
 * each load overwrites them.
 */
package ad.template.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.common.text.codec.impl.StringDecoder;
import ad.common.text.codec.impl.TextDecoder;
import app.config.xmlsettings.AdViewFactory;
import app.launch.host.AdSdkManager;
import app.util2.DebugLog;
import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.feed.AdController;
import ad.feed.AdManager2;
import ad.stats.AdStatsReporter;

// 单例类
public class SplashAdLoader {

    /**
     * Created on the first getInstance call and shared afterwards, so every caller sees the fields
     * left by the latest load.
     */
    public static SplashAdLoader instance;

    /**
     * Set only once loadAd has found an Activity; static reports use it when no callback is bound.
     */
    public String adId;

    public String logPrefix = StringDecoder.decode(new byte[]{}, 226);

    /**
     * Set by start or load before loadAd runs; when it is null, every event falls back to
     * AdCallback.report.
     */
    public AdCallback callback;

    // 单例模式
    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    public void bindCallback(AdCallback adCallback) {

    }

    /**
     * Built by AdViewFactory only when there is no host, and placed full-size inside container
     * beneath the ad.
     */
    public View splashView;

    /**
     * 拉取开屏广告
     *
     * @param adId 广告位id
     * @param host 广告宿主，为空时由 AdSdkManager 提供 Activity 和容器
     */
    public final void loadAd(final String adId, AdActivityHost host) {
        // A host supplies the Activity; without one, the top Activity from AdSdkManager is used.
        Activity activity = host != null ? host.getActivity() : AdSdkManager.getInstance().getTopActivity();
        // No splash can be created without an Activity, so the failure is reported and finishAd
        // runs at once.
        if (activity == null) {
            // 回调广告加载失败
            //完成广告
            if (callback != null) {
                callback.onAdError(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 164), "", "");
            } else {
                AdCallback.report(TextDecoder.decode(new byte[]{}, 3), AdCallback.ReportEvent.ERROR, this.adId);
            }

            finishAd();
            return;
        }

        // Stored after the Activity check, so the listener's static reports below carry this
        // placement id.
        this.adId = adId;

        String msg = logPrefix + StringDecoder.decode(new byte[]{}, 114) + adId;
        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 252), msg);
        // 二、创建开屏广告实例
        MMAdSplash mmAdSplash = new MMAdSplash(activity, adId);

        // 三、创建广告请求参数 MMAdConfig
        MMAdConfig mAdConfig = new MMAdConfig();
        // 开屏广告图片的宽和高
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.setSplashActivity(activity); // 设置Activity
        mAdConfig.splashAdTimeOut = 6000;
        // 是否支持 Deeplink 跳转
        mAdConfig.supportDeeplink = true;
        // A new container is made on each load and kept in the field so that finishAd can hand the
        // same object to stats.
        container = new FrameLayout(activity);
        try {
            // With a host, the host decides where the container goes. Otherwise the factory view
            // fills the container, and the container is added match-parent to the AdManager2
            // container.
            if (host != null) {
                host.showAdView(container, StringDecoder.decode(new byte[]{}, 135));

            } else {
                splashView = AdViewFactory.getInstance().createAdView(AdSdkManager.getInstance().getCurrentActivity(), false);

                if (splashView != null) {
                    container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdManager2.getInstance().getContainer(TextDecoder.decode(new byte[]{}, 28)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // This runs inside the try, so if placing the container throws, the load still starts
            // but has no splash container or slogan color.
            mAdConfig.setSplashContainer(container);

            // 开屏广告 slogan 颜色
            mAdConfig.sloganColor = 0xFFFFFFFF; // ARGB--白色

        } catch (Throwable e) {
            // Failures while placing the container are only printed, and loading continues.
            e.printStackTrace();
        }

        msg = logPrefix + TextDecoder.decode(new byte[]{}, 0);
        DebugLog.logDebugVerbose(TextDecoder.decode(new byte[]{}, 64), msg);
        // 四、开始拉取开屏广告
        mmAdSplash.load(mAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 171);
                DebugLog.logDebugVerbose(TextDecoder.decode(new byte[]{}, 2), msg);

                // Stats are collected before the show callbacks. With no callback, two static
                // reports, SHOW and SHOW_FALLBACK, take the place of onAdShown and onAdDisplayed.
                AdStatsReporter.collectAdInfo(callback);
                // 广告展示时上报广告展示
                if (callback != null) {
                    callback.onAdShown();
                    callback.onAdDisplayed();
                } else {
                    AdCallback.report(StringDecoder.decode(new byte[]{}, 120), AdCallback.ReportEvent.SHOW, SplashAdLoader.this.adId);
                    AdCallback.report(StringDecoder.decode(new byte[]{}, 120), AdCallback.ReportEvent.SHOW_FALLBACK, SplashAdLoader.this.adId);
                }
            }

            @Override
            public void onAdClicked() {
                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 113);
                DebugLog.logDebugVerbose(TextDecoder.decode(new byte[]{}, 44), msg);
                // 广告被点击时上报广告点击
                if (callback != null) {
                    callback.onAdClickedCallback();
                } else {
                    AdCallback.report(StringDecoder.decode(new byte[]{}, 2), AdCallback.ReportEvent.CLICK, SplashAdLoader.this.adId);
                }
            }

            @Override
            public void onAdDismissed() {
                String msg = logPrefix + TextDecoder.decode(new byte[]{}, 7);
                DebugLog.logDebugVerbose(TextDecoder.decode(new byte[]{}, 39), msg);
                // Dismiss and skip end the same way: onAdClosed on the callback, if any, then
                // finishAd.
                if (callback != null) {
                    callback.onAdClosed();
                }
                finishAd();
            }

            @Override
            public void onAdSkip() {
                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 189);
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 229), msg);
                if (callback != null) {
                    callback.onAdClosed();
                }
                finishAd();
            }

            @Override
            public void onError(MMAdError error) {
                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 230) + error.errorCode + TextDecoder.decode(new byte[]{}, 105) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 66) + error.errorMessage;
                DebugLog.logDebugVerbose(TextDecoder.decode(new byte[]{}, 234), msg);
                if (callback != null) {
                    // The callback receives errorCode as its third argument, and the external code
                    // joined with the message as its fourth.
                    callback.onAdError(TextDecoder.decode(new byte[]{}, 32), "", String.valueOf(error.errorCode), TextDecoder.decode(new byte[]{}, 34) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 126) + error.errorMessage);
                } else {
                    AdCallback.report(StringDecoder.decode(new byte[]{}, 193), AdCallback.ReportEvent.ERROR, SplashAdLoader.this.adId);
                }
                finishAd();
            }
        });
    }

    public void start(AdCallback callback, AdActivityHost host) {
        this.callback = callback;
        // callback must be non-null, because its placement id is read before loadAd is called.
        loadAd(callback.getPlacementId(), host);
    }


    /**
     * With a callback, reports a show for its ad unit through AdController and then releases the
     * callback; otherwise sends a FINISH report for adId. In both cases the container is passed to
     * the stats reporter as closed.
     */
    public final void finishAd() {
        if (callback != null) {
            AdController.getInstance().reportShow(callback.getAdUnit());
            callback.release();
        } else {
            AdCallback.report(TextDecoder.decode(new byte[]{}, 200), AdCallback.ReportEvent.FINISH, this.adId);
        }
        app.event.util.AdStatsReporter.onViewClosed(container);

    }

    public FrameLayout container;

    public void load(AdCallback callback) {
        this.callback = callback;
        // Same as start with no host, so loadAd uses the top Activity and places the container
        // itself.
        loadAd(callback.getPlacementId(), null);
    }
}
