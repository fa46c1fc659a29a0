/*
 * Shows a feed video ad, forwards its video and click callbacks to the caller's listener, and
 * reports its events. createAdView inflates the layout, binds the ad to the video view and wires
 * its callbacks. render stores the hosting activity and container, registers activity lifecycle
 * callbacks and posts a ViewVisibilityChecker whose show callback runs reportAdShow. The tracker
 * and click handler built in the constructor are shared by every tracking path. A close from the
 * video view and the destruction of the hosting activity both end in release, which removes the
 * posted check, the receivers and the lifecycle registration.
 */
package app.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.click.AdClickHandler;
import app.ad.popup.ViewVisibilityChecker;
import app.ads.tracking.MonitorAdTracker;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.ResourceUtils;
import app.device.util.ViewUtils;
import app.analytics.EventTracker;
import app.launch.host.AdSdkManager;
import text.codec.SecondaryStringDecoder;
import text.codec.StringDecoder;

public class FeedVideoRenderer {
    /**
     * Ad currently shown; both render and createAdView replace it, and every tracking and
     * lifecycle path reads it.
     */
    public BaseAdInfo adInfo;
    public MonitorAdTracker<BaseAdInfo> adEventReporter;
    public AdClickHandler<BaseAdInfo> clickController;
    public Activity activity;
    public FeedAd.FeedInteractionListener interactionListener;
    public ViewGroup container;
    
    public View adView;
    public FeedVideoView videoView;
    /**
     * Null until setupViews runs; click tracking reads view event info from it.
     */
    public EventRecordFrameLayout eventLayout;
    
    public Handler mainHandler;
    public ViewVisibilityChecker exposureRunnable;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    
    /**
     * Set once registration is attempted, even when no Application is available, so a failed
     * attempt is not retried.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Kept so a video view created later by setupViews starts with the last mute choice; starts
     * muted.
     */
    public boolean videoMuted = true;

    public FeedVideoRenderer() {
        Context context = AppContext.getContext();
        this.adEventReporter = new MonitorAdTracker<>(context, StringDecoder.decode(new byte[]{}, 206));
        this.clickController = new AdClickHandler<>(context, adEventReporter);
        // Main-looper handler, so the visibility check posted in render runs on the UI thread
        // whichever thread calls render.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void render(Activity activity, ViewGroup container, BaseAdInfo adInfo, 
                      FeedAd.FeedInteractionListener listener) {
        // Logs the ad's up id, or an empty string when no ad was passed.
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 160), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;
        
        // Must come after the field assignments above, because registration reads this.activity's
        // class name.
        registerLifecycleCallbacks();
        
        exposureRunnable = new ViewVisibilityChecker(mainHandler, container, new ViewVisibilityChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                reportAdShow();
            }
        });
        
        mainHandler.removeCallbacks(exposureRunnable);
        // Posting rather than calling directly defers the first visibility check until the main
        // queue reaches it.
        mainHandler.post(exposureRunnable);
    }

    public View createAdView(BaseAdInfo adInfo) {
        // A null ad only reports a render failure and returns null; the earlier adView is left as
        // it was.
        if (adInfo == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 252));
            reportRenderError();
            return null;
        }
        
        try {
            this.adInfo = adInfo;
            // Stamps the ad with whatever activity the SDK manager reports as current at build
            // time.
            this.adInfo.setLaunchActivity(AdSdkManager.getInstance().getCurrentActivity());
            setupViews();
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.errorWithThrowable(SecondaryStringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 114), e);
            reportRenderError();
        }
        
        return adView;
    }

    public final void setupViews() {
        Context context = AppContext.getContext();
        // Layout and view ids are looked up by name at run time through ResourceUtils.
        adView = ViewUtils.inflate(context, ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 238)));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findView(adView, ResourceUtils.getViewId(SecondaryStringDecoder.decode(new byte[]{}, 23)));
        
        videoView = (FeedVideoView) ViewUtils.findView(adView, ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 167)));
        // Applies the stored mute state before the ad is bound to the view.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        // Video start, pause and resume are passed on only when a listener is set; no listener
        // means they are dropped.
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }
            
            @Override
            public void a() {
                // This no-argument callback ends in closeAd.
                closeAd();
            }

            @Override
            public void a(View clickView) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickView);
                // The click handler decides by ad and clicked area; a rejected click is neither
                // handled, tracked nor reported to the listener.
                if (clickController.shouldHandleClick(adInfo, clickAreaType)) {
                    Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 211), SecondaryStringDecoder.decode(new byte[]{}, 72));
                    clickController.handleAdClick(adInfo, clickAreaType);
                    // Tracked after the click is handled, so the event carries the view event info
                    // recorded by eventLayout.
                    trackEvent(AdEvent.CLICK);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }
            }
        });
    }

    public final void reportAdShow() {
        // Notifies the listener first, then records the show with the current time in
        // milliseconds.
        Logger.debug(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 79));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        EventTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 116), SecondaryStringDecoder.decode(new byte[]{}, 157), System.currentTimeMillis(), "");
    }

    public final void closeAd() {
        // Order matters: listener first, then the container is emptied, then CLOSE is tracked from
        // adInfo alone, and release last.
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 38), SecondaryStringDecoder.decode(new byte[]{}, 22));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    public void release() {
        // Reached both from closeAd and from the destruction of the hosting activity; it drops
        // only the activity reference, keeping adInfo and the views.
        if (clickController != null) {
            clickController.unregisterReceivers();
        }
        if (exposureRunnable != null) {
            mainHandler.removeCallbacks(exposureRunnable);
        }
        unregisterLifecycleCallbacks();
        activity = null;
    }

    public void setVideoMute(boolean muted) {
        // The value is stored even without a view, so setupViews applies it later.
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        videoMuted = muted;
    }

    public final void reportRenderError() {
        Logger.error(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 0));
        if (interactionListener != null) {
            // Every render failure reaches the listener as MimoAdError 3001 with its message.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public final void trackEvent(AdEvent event) {
        Object[] obj = new Object[0];
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 182), obj);
        // CLICK goes out asynchronously with eventLayout's view event info, so it needs setupViews
        // to have run; every other event is sent synchronously with the ad only.
        if (event == AdEvent.CLICK) {
            adEventReporter.trackEventAsync(event, adInfo, eventLayout.getViewEventInfo());
            return;
        }
        adEventReporter.trackEvent(event, adInfo);
    }

    public final void registerLifecycleCallbacks() {
        if (!lifecycleRegistered) {
            // Registers for video ads, and also when no ad is known yet.
            if (adInfo == null || adInfo.isVideoAd()) {
                lifecycleRegistered = true;
                Application application = AppContext.getApplication();
                if (application == null) {
                    Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 6));
                    return;
                }
                
                // Matching is by canonical class name, so any instance of the same activity class
                // also triggers these callbacks.
                final String activityName = activity.getClass().getCanonicalName();
                
                // Follows the hosting activity: pauses/resumes the video and releases on destroy.
                if (lifecycleCallbacks == null) {
                    // An existing callbacks object is reused instead of creating a second one.
                    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Acts only when a video view exists, the ad is a video ad and the
                            // resumed activity matches by class name.
                            if (videoView != null && adInfo.isVideoAd() && 
                                TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                                videoView.l();
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            // Same three conditions as on resume, applied to a paused activity.
                            if (videoView != null && adInfo.isVideoAd() && 
                                TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                                videoView.i();
                            }
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                                // release also unregisters these callbacks, so they stop after the
                                // matching activity is destroyed.
                                release();
                            }
                        }
                    };
                }
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    public void unregisterLifecycleCallbacks() {
        Application application = AppContext.getApplication();
        // Without an Application the callbacks stay registered and the field keeps its value.
        if (application == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 66));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the field makes the next registration build a fresh callbacks object.
            lifecycleCallbacks = null;
        }
    }
}
