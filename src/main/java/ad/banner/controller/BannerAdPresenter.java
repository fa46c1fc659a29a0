/*
 * Drives one banner ad from request to teardown: showAd stores the ad, scale, container and
 * interaction listener, then builds a BannerAdView on the main thread with this presenter as its
 * listener. When the view reports it is shown, onShown puts it into the container, scales it, adds
 * an AdContainerView, and sets up a visibility checker whose callback records the view event.
 * Clicks, close-button presses, pause and resume come back through the listener methods and are
 * forwarded to tracking, the click handler and the interaction listener. Most UI work runs through
 * mainHandler on the main looper, and destroy undoes the container, handler and receiver state.
 */
package ad.banner.controller;

import ads.banner.flipper.BannerAdView;
import ads.sdk.ui.view.core.container.AdContainerView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.click.AdClickHandler;
import app.ad.popup.ViewVisibilityChecker;
import app.ads.tracking.MonitorAdTracker;
import app.ads.tracking.TouchPosition;
import app.analytics.EventTracker;
import app.device.util.Logger;
import app.device.util.ViewUtils;
import app.device.util2.AdViewUtil;
import stringguard.codec.impl.runtime.text.StringDecoder;
import stringguard.codec.impl.runtime.text.StringUnscrambler;

import java.math.BigDecimal;

/**
 * Acts as the listener for the banner view it creates and for the container view added in onShown,
 * so both report back into this one instance.
 */
public class BannerAdPresenter implements BannerAdView.ViewListener, AdContainerView.OnShownListener {

    public Context appContext;
    public BaseAdInfo adInfo;
    /**
     * Requested scale from showAd; showBanner clamps it before applying it to the banner root.
     */
    public float scale;
    public ViewGroup container;

    /**
     * Set to the wall-clock time at the start of showAd and passed with both the shown and the
     * failed events.
     */
    public long lastLoadTime = 0L;
    /**
     * Stays false until loadBanner's posted task runs; after that, showBanner slides each new
     * banner in instead of swapping it in place.
     */
    public boolean shouldSlide;
    /**
     * Visibility checker created in onShown; onPause, onResume and destroy remove or repost it on
     * mainHandler.
     */
    public ViewVisibilityChecker pendingTask;

    public BannerAd.BannerInteractionListener interactionListener;
    public Handler mainHandler;

    public AdContainerView shownView;
    public MonitorAdTracker<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public BannerAdView bannerView;


    public BannerAdPresenter(Context context, MonitorAdTracker<BaseAdInfo> eventTracker) {
        // Only the application context is kept, so the presenter holds no reference to the
        // caller's context, such as an Activity.
        this.appContext = context.getApplicationContext();
        this.eventTracker = eventTracker;

        // Bound to the main looper so that view creation, visibility checks and reposting run on
        // the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        this.clickHandler = new AdClickHandler<>(appContext, eventTracker);
    }

    public void loadBanner(BaseAdInfo ad) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 214), StringUnscrambler.decode(new byte[]{}, 0));

        // Needs a container and a current banner view, so it only works after showAd has set them
        // up.
        if (container == null || ad == null || bannerView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 61),
                    StringDecoder.decode(new byte[]{}, 37) + (container == null)
                            + StringDecoder.decode(new byte[]{}, 233) + (ad == null)
                            + StringUnscrambler.decode(new byte[]{}, 77) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the new view is built so that the onShown it triggers takes the
                    // sliding path in showBanner.
                    shouldSlide = true;

                    BannerAdView bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.setAdInfo(ad);
                    BannerAdPresenter.this.adInfo = ad;
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringUnscrambler.decode(new byte[]{}, 118),
                            StringDecoder.decode(new byte[]{}, 156), e);

                    // Any exception while building the view is turned into the same failure report
                    // the banner view can raise itself.
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * Animates the current banner and the new one together. With a screen width of 1080, the old
     * banner moves from its current offset to -1080 while the new one moves from 1080 to 0.
     */
    public final void slideInNewBanner(final BannerAdView newBannerView) {
        Logger.debug(StringUnscrambler.decode(new byte[]{}, 144), StringUnscrambler.decode(new byte[]{}, 84));

        // With no current banner there is nothing to move out, so no animation runs.
        if (bannerView == null) {
            Logger.error(StringUnscrambler.decode(new byte[]{}, 35), StringUnscrambler.decode(new byte[]{}, 5));
            return;
        }
        int screenWidth = AdViewUtil.getScreenWidth(appContext);

        // move the current banner out to the left while the new one slides in from the right
        ObjectAnimator oa = ObjectAnimator.ofFloat(bannerView,
                StringUnscrambler.decode(new byte[]{}, 10), bannerView.getTranslationX(), -screenWidth);

        ObjectAnimator nb = ObjectAnimator.ofFloat(newBannerView,
                StringDecoder.decode(new byte[]{}, 146), screenWidth, 0);

        AnimatorSet amSet = new AnimatorSet();
        amSet.playTogether(oa, nb);
        amSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Once the slide finishes, the outgoing banner's own animations are stopped and the
            // new view becomes the current banner.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (bannerView != null) {
                    bannerView.stopAnimations();
                }
                bannerView = newBannerView;
            }

            // A cancelled slide still adopts the new view, so bannerView never keeps pointing at
            // the outgoing banner.
            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = newBannerView;
            }
        });
        amSet.start();
    }

    /**
     * Reports a render failure with the ERROR_3000 code, and also records the failure with
     * lastLoadTime.
     */
    @Override
    public void onLoadFailed() {
        Logger.error(StringDecoder.decode(new byte[]{}, 166),
                StringUnscrambler.decode(new byte[]{}, 84));
        EventTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringUnscrambler.decode(new byte[]{}, 97),
                StringDecoder.decode(new byte[]{}, 107), lastLoadTime, StringUnscrambler.decode(new byte[]{}, 235));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
                    MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onButtonClick() {
        Logger.debug(StringUnscrambler.decode(new byte[]{}, 156),
                StringDecoder.decode(new byte[]{}, 231));
        // Records the close before notifying and tearing down, because destroy and the dismiss
        // notice clear the state used afterwards.
        eventTracker.trackEventAsync(AdEvent.CLOSE, adInfo, null);

        notifyAdDismissed();
        destroy();
    }

    @Override
    public void onPause() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 64), StringUnscrambler.decode(new byte[]{}, 24));
        // Stops any queued visibility check while paused, so no view event is recorded for a
        // hidden banner.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 228),
                StringUnscrambler.decode(new byte[]{}, 144));
        if (pendingTask != null) {
            // Removes any queued copy first, so resuming leaves the checker queued at most once.
            mainHandler.removeCallbacks(pendingTask);
            mainHandler.post(pendingTask);
        }
    }

    @Override
    public void onItemClick(View argsView, TouchPosition argsPosition) {
        // The click area is derived from the tapped view, and the click handler decides from it
        // and the ad whether this tap counts.
        ClickAreaType clickArea = ViewUtils.getClickAreaType(argsView);
        if (!clickHandler.shouldHandleClick(adInfo, clickArea)) {
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 77),
                StringDecoder.decode(new byte[]{}, 5));
        // The touch position goes with the click event, then the click handler acts on the ad and
        // the listener hears about the click.
        eventTracker.trackEventAsync(AdEvent.CLICK, adInfo, argsPosition);

        clickHandler.handleAdClick(adInfo, clickArea);
        onAdClicked();
    }

    public final void onAdClicked() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 46));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void notifyAdDismissed() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 111),
                StringUnscrambler.decode(new byte[]{}, 250));
        // The listener is cleared after onAdDismiss, so a second dismiss or a later render error
        // will not reach it again.
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    public final void reportAdShown() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 23),
                StringUnscrambler.decode(new byte[]{}, 206));
        // Called from the visibility checker's callback, not directly from onShown, so the view
        // event waits for that check.
        eventTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    @Override
    public void onShown(BannerAdView view) {
        Logger.debug(StringUnscrambler.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 47));
        // Records the shown event with lastLoadTime before touching the container, even when no
        // container is set.
        EventTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                StringUnscrambler.decode(new byte[]{}, 34),
                StringUnscrambler.decode(new byte[]{}, 229), lastLoadTime, "");
        if (container != null) {
            // Puts the banner view into the container first, so the AdContainerView added below
            // sits on top of it.
            showBanner(view);

            // Any AdContainerView already among the container's direct children is removed, so the
            // container holds only one.
            shownView = findExistingView(container);
            if (shownView != null) {
                container.removeView(shownView);
            }
            shownView = new AdContainerView(container);
            // The checker is bound to the container and main handler; only its onAdShow callback
            // leads to reportAdShown.
            pendingTask = new ViewVisibilityChecker(mainHandler, container,
                    new ViewVisibilityChecker.OnAdShowListener() {
                        @Override
                        public void onAdShow() {
                            reportAdShown();
                        }
                    });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        // Render success is reported whether or not a container was available.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }


    /**
     * Both branches clear the container and add the view filling it; the slide path also starts
     * the view one screen width to the right, and slideInNewBanner brings it to 0.
     */
    public final void showBanner(final BannerAdView view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 13),
                StringUnscrambler.decode(new byte[]{}, 124));

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (!shouldSlide) {
            container.removeAllViews();
            container.addView(view, lps);
        } else {
            view.setTranslationX(AdViewUtil.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, lps);

            slideInNewBanner(view);
        }

        // Comparisons use the scale as passed in. For example, -0.5 becomes 0.01, 1.5 becomes 1.0,
        // and 0.6 stays 0.6.
        BigDecimal scaleValue = BigDecimal.valueOf(scale);
        BigDecimal minimumValue = BigDecimal.valueOf(0);
        BigDecimal maximumValue = BigDecimal.valueOf(1);

        // lower limit
        if (scaleValue.compareTo(minimumValue) < 0) {
            scale = 0.01f;
        }
        // upper limit
        if (scaleValue.compareTo(maximumValue) > 0) {
            scale = 1.0f;
        }
        // Scaling applies to the banner root only when the view exposes one; otherwise the clamped
        // value is just stored.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Stops the pending visibility check, clears the container and unregisters the click handler's
     * receivers; the presenter must be set up again through showAd after this.
     */
    public void destroy() {
        Logger.debug(StringUnscrambler.decode(new byte[]{}, 178),
                StringDecoder.decode(new byte[]{}, 111));
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();
        bannerView = null;
    }

    /**
     * Searches only direct children and returns the first AdContainerView found, or null when the
     * group has none.
     */
    public AdContainerView findExistingView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof AdContainerView) {
                return (AdContainerView) childAt;
            }
        }
        return null;
    }

    /**
     * Forwards the given code and message to the listener once, then clears it as
     * notifyAdDismissed does.
     */
    public final void onRenderError(int errorCode, String errorMsg) {
        String message = StringDecoder.decode(new byte[]{}, 21) + errorCode
                + StringUnscrambler.decode(new byte[]{}, 49) + errorMsg;

        Logger.error(StringDecoder.decode(new byte[]{}, 49),
                message);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * The ad and listener are stored before the null check, so a null ad is reported to this
     * listener with ERROR_2001 before returning.
     */
    public void showAd(final Activity activity, final BaseAdInfo ad, final ViewGroup container,
                       float scale, BannerAd.BannerInteractionListener listener) {

        lastLoadTime = System.currentTimeMillis();
        Logger.debug(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 14));

        this.adInfo = ad;
        this.interactionListener = listener;
        if (ad == null) {
            onRenderError(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.error(StringDecoder.decode(new byte[]{}, 3), StringUnscrambler.decode(new byte[]{}, 105));
            return;
        }
        // The launching activity goes on the ad itself, while the presenter keeps only the
        // application context.
        ad.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // The banner view is built on the main thread; it then calls back through onShown or
        // onLoadFailed on this presenter.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 36), StringUnscrambler.decode(new byte[]{}, 164));
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.setAdInfo(ad);
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 206), StringUnscrambler.decode(new byte[]{}, 110), e);
                    onLoadFailed();
                }
            }
        });

    }

    public ViewGroup getContainer() {
        return this.container;
    }
}
