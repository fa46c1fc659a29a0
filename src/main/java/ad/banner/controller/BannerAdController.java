/*
 * Runs one banner ad slot. showAd stores the ad, host activity, container and scale, then on the
 * main thread builds a BannerAdView2, binds it and makes this object its listener. When the view
 * reports it is shown, attachBanner puts it in the container, a new AdContainerView is added, and
 * a ViewVisibilityChecker is made whose callback tracks the view event and calls onAdShow.
 * renderAd binds a replacement ad, and slideIn animates it in while the current bannerView slides
 * out. Close, click and failure events are tracked and forwarded to the interaction listener,
 * which notifyDismiss and notifyFailed clear after calling it.
 */
package ad.banner.controller;

import ads.banner.flipper.BannerAdView2;
import ads.sdk.ui.view.core.container.AdContainerView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.click.AdClickHandler;
import app.ad.popup.ViewVisibilityChecker;
import app.analytics.EventTracker;
import app.ads.tracking.MonitorAdTracker;
import app.ads.tracking.TouchPosition;
import app.device.util.Logger;
import app.device.util.ViewUtils;
import app.device.util2.AdViewUtil;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import lib.text.codec.strings.decode.ByteStringDecoder;
import lib.text.codec.strings.decode.StringDecoder;

import java.math.BigDecimal;

public class BannerAdController implements BannerAdView2.BannerListener,
        AdContainerView.OnShownListener{

    /**
     * Bound to the main looper. The bind tasks, the visibility polling and its removal all go
     * through this one handler, so they run in posting order on the UI thread.
     */
    public Handler mainHandler;
    public Context appContext; // Application Context

    public Activity activity;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    /**
     * The banner now on screen. showAd's posted task sets it, slideIn replaces it when its
     * animation ends or is cancelled, and release sets it to null, after which renderAd refuses to
     * run.
     */
    public BannerAdView2 bannerView;
    /**
     * Overwritten with a clamped value in attachBanner before it is applied.
     */
    public float scale;
    public BannerAd.BannerInteractionListener interactionListener;
    public MonitorAdTracker<BaseAdInfo> adTracker;
    /**
     * Null until the first onShown that has a container. onPause, onResume and release act on it
     * only when it is non-null.
     */
    public ViewVisibilityChecker visibilityTask;
    public AdContainerView adContainer;
    /**
     * Set to the current time in showAd and passed to the shown and failed events.
     */
    public long loadTime = 0;
    /**
     * False until renderAd's task runs, and it is never reset here. It picks between a plain
     * replace and a slide-in in attachBanner.
     */
    public boolean sliding;
    public AdClickHandler<BaseAdInfo> clickHandler; // 广告点击处理器


    /**
     * Only removes pending posts. The checker object is kept so that onResume can restart polling.
     */
    @Override
    public void onPause() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 44), ByteStringDecoder.decode(new byte[]{}, 250));
        // 暂停时移除轮询任务
        if (visibilityTask != null) {
            mainHandler.removeCallbacks(visibilityTask);
        }
    }

    /**
     * 广告控制器
     */
    public BannerAdController(Context context , MonitorAdTracker<BaseAdInfo> adTracker) {
        this.appContext = context.getApplicationContext(); // 使用Application Context
        this.adTracker = adTracker;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Shares the ad tracker. release unregisters its receivers.
        this.clickHandler = new AdClickHandler<>(appContext, adTracker);

    }

    /**
     * 重新触发可见性检测轮询
     */
    @Override
    public void onResume() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 65), ByteStringDecoder.decode(new byte[]{}, 26));
        // 恢复时重新触发轮询
        if (visibilityTask != null) {
            // Handler.removeCallbacks drops every pending post of this runnable, so repeated
            // resumes leave at most one check queued.
            mainHandler.removeCallbacks(visibilityTask);
            mainHandler.post(visibilityTask);
        }

    }


    /**
     * 释放资源
     */
    public void release() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 177));
        if (visibilityTask != null) {
            mainHandler.removeCallbacks(visibilityTask);
        }

        if (container != null) {
            // Removes both the banner and the AdContainerView. A later onShown adds them again.
            container.removeAllViews();
        }

        // 释放点击处理器
        clickHandler.unregisterReceivers();

        // A null bannerView makes renderAd and slideIn return early.
        bannerView = null;
    }


    @Override
    public void onCloseClick() {
       Logger.debug(StringDecoder.decode(new byte[]{}, 153), ByteStringDecoder.decode(new byte[]{}, 161));
        // Tracks the close first. notifyDismiss then calls and clears the listener before release
        // tears down views and receivers.
        adTracker.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }
    @Override
    public void onShown(BannerAdView2 banner) {
        // Relies on adInfo being set: showAd sets it before posting, and renderAd sets it only
        // after bind returns.
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 145));
        // 上报广告展示事件
        EventTracker.trackAdEvent(adInfo.getUpId(),adInfo, StringDecoder.decode(new byte[]{}, 84),
                StringDecoder.decode(new byte[]{}, 35),loadTime,"");

        if (container!= null) {
            // attachBanner empties the container first, so the lookup below runs on a container
            // that holds only the new banner.
            attachBanner(banner);
            adContainer = findAdContainer(container);
            if (null != adContainer) {
                container.removeView(adContainer);
            }
            // Added after the banner, so it comes later in the container's child order. Its
            // OnShownListener is this object.
            adContainer = new AdContainerView(container);
            //检测可见性
            visibilityTask = new ViewVisibilityChecker(mainHandler, container,() -> {
               notifyShown();
            });
            adContainer.setOnShownListener(this);
            container.addView(adContainer);
        }
        // Reported even when there is no container, so render success does not mean the banner was
        // attached.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }


    @Override
    public void onFailed() {
        // Reached when bind throws in showAd or renderAd. Unlike notifyFailed, it keeps the
        // listener, so later callbacks still reach it.
        Logger.error(ByteStringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 101));
        // 上报广告展示失败事件
        EventTracker.trackAdEvent(adInfo.getUpId(),adInfo, StringDecoder.decode(new byte[]{}, 21),
                StringDecoder.decode(new byte[]{}, 199),loadTime,ByteStringDecoder.decode(new byte[]{}, 115));

        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 在直接子 View 中查找 AdContainerView 容器
     */
    public  AdContainerView findAdContainer(ViewGroup container) {
        // Checks direct children only and returns the first match, or null when none exists.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdContainerView) {
                return (AdContainerView) child;
            }
        }
        return null;
    }


    public final void attachBanner(BannerAdView2 banner) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 119), ByteStringDecoder.decode(new byte[]{}, 116));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // Both branches clear the container first, so the new banner is its only child until the
        // AdContainerView is added.
        if (!sliding) {
            container.removeAllViews();
            container.addView(banner, params);
        } else {
            //轮播广告
            banner.setTranslationX(AdViewUtil.screenWidth(appContext));
            container.removeAllViews();
            container.addView(banner, params);
            slideIn(banner);
        }

        //横竖屏调整
        adjustLayout(banner);

        //限制缩放比例范围并应用到广告根布局
        BigDecimal bgScale = BigDecimal.valueOf(scale);
        // Both checks compare the original value. For example, -0.2 becomes 0.01, 1.5 becomes 1,
        // and 0 or 0.7 are kept.
        if(bgScale.compareTo(BigDecimal.valueOf(0)) < 0){
            scale = 0.01f;
        }
        if(bgScale.compareTo(BigDecimal.valueOf(1)) > 0){
            scale = 1f;
        }

        // Only the inner root is scaled, so the banner view's own layout bounds still fill the
        // container.
        if (banner.getBannerRoot() != null) {
            banner.getBannerRoot().setScaleX(scale);
            banner.getBannerRoot().setScaleY(scale);
        }
    }

    @Override
    public void onAdClick(View clickView, TouchPosition pos) {
        // The clicked view decides the area type. The click handler may reject the click, and then
        // nothing is tracked or reported.
        ClickAreaType clickArea = ViewUtils.getClickAreaType(clickView);
        // 检查是否应该处理点击
       if (!clickHandler.shouldHandleClick(adInfo, clickArea)) {
           return;
       }
         Logger.debug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 255));
        // Tracked asynchronously with the touch position before the click handler acts and before
        // the listener hears of it.
        adTracker.trackEventAsync(AdEvent.CLICK, adInfo, pos);


        // 调用点击处理器
        clickHandler.handleAdClick(adInfo, clickArea);

        notifyAdClick();
    }

    /**
     * 通知广告点击事件
     */
    public final void notifyAdClick() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 240));

        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }


    public void renderAd(BaseAdInfo info){
        Logger.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 0));
        // Needs a container, an ad and a live bannerView. Otherwise it only logs which of them
        // were null and returns without calling the listener.
        if(container == null || info == null || bannerView == null){
            Logger.error(StringDecoder.decode(new byte[]{}, 133), ByteStringDecoder.decode(new byte[]{}, 196) + (container == null)
                    + ByteStringDecoder.decode(new byte[]{}, 166) + (info == null)
                    + StringDecoder.decode(new byte[]{}, 224) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                   // Set before the new view is bound, so that view's later onShown goes through
                   // the slide-in branch of attachBanner.
                   sliding = true;
                    //广告控制器监听
                    BannerAdView2 banner = new BannerAdView2(appContext);
                    banner.setViewListener(BannerAdController.this);
                    banner.bind(activity, info);
                    BannerAdController.this.adInfo = info;
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 188),
                            StringDecoder.decode(new byte[]{}, 161), e);
                    onFailed();
                }
            }
        });
    }


    /**
     * 显示广告
     */
    public void showAd(Activity activity,
                       BaseAdInfo info,
                       ViewGroup container,
                       float scale,
                       BannerAd.BannerInteractionListener interactionListener) {
        // Recorded before the null check, so even a rejected request updates it.
        this.loadTime = System.currentTimeMillis();
        Logger.debug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 96));
        this.adInfo = info;
        this.activity = activity;
        this.interactionListener = interactionListener;

        // A null ad is reported through notifyFailed, which clears the listener, and the container
        // and scale are left unchanged.
        if (info == null) {
            notifyFailed(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
           Logger.error(ByteStringDecoder.decode(new byte[]{}, 35), ByteStringDecoder.decode(new byte[]{}, 87));
            return;
        }
        info.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 207));
                    //广告控制器监听
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener( BannerAdController.this);
                    bannerView.bind(activity, info);
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 186),
                            StringDecoder.decode(new byte[]{}, 246), e);
                    onFailed();
                }
            }
        });
    }

    public final void slideIn(final BannerAdView2 banner) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 61), ByteStringDecoder.decode(new byte[]{}, 133));

        // With no current view there is nothing to slide out, so it returns without animating.
        if (bannerView == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 52), ByteStringDecoder.decode(new byte[]{}, 51));
            return;
        }

        int metricsWidth = AdViewUtil.screenWidth(appContext);

        // Both animators use the same screen width. The old view goes from its current offset to
        // minus the width, and the new one goes from plus the width to 0, played together.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(
                bannerView,
                ByteStringDecoder.decode(new byte[]{}, 250),
                bannerView.getTranslationX(),
                -metricsWidth
        );

        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(
                banner,
                StringDecoder.decode(new byte[]{}, 228),
                metricsWidth,
                0f
        );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(outAnimator, inAnimator);


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end the old view is released before the reference is replaced. A
                // cancel replaces the reference without releasing the old view.
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = banner;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = banner;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        animatorSet.start();
    }

    public final void adjustLayout(BannerAdView2 banner) {
        // 竖屏不需要调整大小
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Kept invisible until the posted task runs after layout, so that banner.getWidth()
            // holds a measured width when it is read.
            banner.setVisibility(View.INVISIBLE);
            banner.post(new Runnable() {
                @Override
                public void run() {

                    // 按屏幕宽度比例计算广告的最大与默认宽度
                    int maxWidth = AdViewUtil.screenWidth(activity) * 1560 / 2340;
                    int defaultWidth = AdViewUtil.screenWidth(activity) * 1080 / 2340;
                    TextView downloadView = banner.getDownLoadView();
                    if (downloadView != null) {
                        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) downloadView.getLayoutParams();
                        // The left margin grows with the width between default and max. With the
                        // numbers above and a 1320 px banner, the extra part is dp(5.1) times 240,
                        // integer-divided by 480, which is about half of dp(5.1). It uses the
                        // width before the clamp below.
                        params.leftMargin = AdViewUtil.dp2px(banner.getContext(), 7.3f) +
                                AdViewUtil.dp2px(banner.getContext(), 5.1f)*(banner.getWidth()-defaultWidth)/(maxWidth-defaultWidth);
                        params.rightMargin = AdViewUtil.dp2px(banner.getContext(), 10.9f);
                        downloadView.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams params = banner.getLayoutParams();

                    // Widths inside the default-to-max range are kept, and widths outside are
                    // clamped to the nearer bound. The view becomes visible only after the new
                    // params are set.
                    if (banner.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    }else if (banner.getWidth() < defaultWidth) {
                        params.width = defaultWidth;
                    }
                    banner.setLayoutParams(params);
                    banner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 通知广告展示事件
     */
    public final void notifyShown() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 149));
        // Tracked synchronously. The listener is not cleared, so every accepted visibility check
        // reports the view event and onAdShow again.
        adTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyDismiss() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 249));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // Cleared after the call, so later clicks, shows or failures reach no listener.
            interactionListener = null;
        }
    }

    public final void notifyFailed(int code, String msg) {
            // The failure code and message are joined into one log string, and the listener then
            // gets one onRenderFail call before it is cleared.
            String errorMsg = ByteStringDecoder.decode(new byte[]{}, 29) + code + ByteStringDecoder.decode(new byte[]{}, 205) + msg;
           Logger.error(StringDecoder.decode(new byte[]{}, 187), errorMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, msg);
            interactionListener = null;
        }
    }

    public ViewGroup getContainer() {
        return container;
    }
}
