/*
 * Shows a splash ad inside a caller-supplied container and reports its lifecycle to a
 * SplashAd.SplashAdListener. showAd checks the ad and container, records the load time and stores
 * the shared state, then inflates a template on the main thread and fills it from BaseAdInfo. It
 * wires click handlers, starts a per-second countdown, fades the container in and arms a timed
 * dismissal. Ad clicks, the skip view and the timeout all end in dismiss, which fades the
 * container out and clears it. Any failure is reported through reportLoadFailed, and destroy
 * releases receivers, views, the timeout and the countdown.
 */
package ads.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ui.animation.BounceInAnimator;
import app.ad.click.AdClickHandler;
import app.launch.host.AdSdkManager;
import app.ads.sdk.core.impl.track.AdClickTracker;
import ad.sdk.internal.core.impl.common.ItemResult;
import app.ads.tracking.MonitorAdTracker;
import app.device.util.ActivityUtils;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.ResourceUtils;
import app.device.util.ThreadUtils;
import app.device.util.TimeUtils;
import app.device.util.ViewUtils;
import app.analytics.EventTracker;
import app.task.NamedTask;
import string.codec.internal.impl.decode.ByteStringDecoder;
import string.codec.internal.impl.decode.StringDecoder;

public class SplashAdController {

    /**
     * A quarter of TimeUtils.SECOND; both the fade-in in fadeIn and the fade-out in
     * fadeOutAndRemove use this duration.
     */
    private static final int ANIMATION_DURATION_MS = TimeUtils.SECOND / 4;
    /**
     * Delay before timeoutRunnable dismisses the ad; it is counted from fadeIn, not from showAd.
     */
    private static final int TIMEOUT_DELAY_MS = TimeUtils.SECOND * 5;

    private ViewGroup container;
    private BaseAdInfo adInfo;
    private SplashAd.SplashAdListener listener;
    private SplashAdTemplateType templateType;
    private EventRecordRelativeLayout templateLayout;
    /**
     * Remaining skip seconds; the template shows it first, and each countdown tick displays it and
     * then decrements it.
     */
    private int countdownSeconds = 5;

    private MonitorAdTracker<BaseAdInfo> eventTracker;
    private AdClickHandler<BaseAdInfo> renderer;

    /**
     * Repeating countdown task; it is cancelled both in destroy and when the fade-out animation
     * ends.
     */
    private ItemResult countDownTimer = new ItemResult();
    /**
     * Created on first use and reused for the button on later attachView calls.
     */
    private BounceInAnimator viewBinder;
    /**
     * Set in showAd only after validation, so a failure from the early returns reports the
     * previous value, or 0 on a first call.
     */
    private long loadTimeMillis;

    // Dismisses the splash once the display time has run out
    private Runnable timeoutRunnable = new NamedTask(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 119)) {
        @Override
        public void doWork() throws Exception {
            // Posted by startTimeout on the main handler; fadeOutAndRemove removes it first, so a
            // skip or click before it fires gives only one onAdDismissed from this path.
            dismiss();
        }
    };

    /**
     * The click handler gets the same tracker instance that trackEvent uses, so both record
     * through one MonitorAdTracker.
     */
    public SplashAdController() {
        Context context = AppContext.getContext();
        eventTracker = new MonitorAdTracker<>(context, ByteStringDecoder.decode(new byte[]{}, 3));
        renderer = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * Called only from fadeIn, once the container is made visible.
     */
    private void startTimeout() {
        AppContext.getMainHandler().postDelayed(timeoutRunnable, TIMEOUT_DELAY_MS);
    }

    /**
     * Null views are ignored; a running animation is cancelled before the same animator is bound
     * to the new view and restarted.
     */
    private void attachView(View view) {
        if (view == null) return;
        if (viewBinder != null && viewBinder.isRunning()) {
            viewBinder.cancel();
        }
        if (viewBinder == null) {
            viewBinder = new BounceInAnimator(false);
        }
        viewBinder.play(view);
        viewBinder.start();
    }

    /**
     * The listener is stored before validation so that the failure callbacks below still reach the
     * caller.
     */
    public void showAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 249));
        this.listener = listener;
        // Fields are still unset here, so on a first call reportLoadFailed skips its analytics
        // event and only notifies the listener.
        if (adInfo == null || container == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 65), ByteStringDecoder.decode(new byte[]{}, 212) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 60) + (container == null));
            reportLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        String imgPath = adInfo.getImgLocalPath();
        // Only a locally stored image can be shown; an empty path fails with ERROR_3000 instead of
        // loading remotely.
        if (TextUtils.isEmpty(imgPath)) {
            reportLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        this.loadTimeMillis = System.currentTimeMillis();
        // The template layout depends on the activity that hosts the container.
        this.templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(container));
        // Fields must be assigned before the runnable is posted because it reads them through
        // SplashAdController.this.
        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(AdSdkManager.getInstance().getLaunchActivity());

        // imgPath is captured by the runnable; all view work happens on the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while inflating or binding produces both onAdLoadFailed with
                // ERROR_3001 and onAdRenderFailed.
                try {
                    // templateLayout is kept because trackEvent reads its view event info for
                    // CLICK events.
                    templateLayout = (EventRecordRelativeLayout) ViewUtils.inflate(SplashAdController.this.container.getContext(), templateType.getLayoutId());
                    SplashAdController.this.container.addView(templateLayout);

                    // Each lookup passes a ClickAreaType, and the shared click listener later asks
                    // ViewUtils for the clicked view's area type to pass on to the renderer.
                    ImageView ivIcon = (ImageView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{ 61, 84, 57, 86, 9, 122, 10, 102, 7, 116, 28, 67, 33, 64, 35, 72, 47, 93, 50, 71, 41, 77 }, 80)), ClickAreaType.TYPE_PICTURE);
                    TextView tvMark = (TextView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 222)), ClickAreaType.TYPE_ADMARK);
                    TextView tvTitle = (TextView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 243)), ClickAreaType.TYPE_BRAND);
                    TextView tvDesc = (TextView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 255)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup viewBackground = (ViewGroup) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 162)), ClickAreaType.TYPE_OTHER);
                    TextView tvButton = (TextView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 61)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView appElement = (MimoTemplateFiveElementsView) ViewUtils.findView(templateLayout, ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 203)));
                    SplashSkipCountDownView viewCountDown = (SplashSkipCountDownView) ViewUtils.findClickableView(templateLayout, ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 191)), ClickAreaType.TYPE_COUNTDOWN);

                    // A template may lack any of these views, so each binding is skipped when its
                    // view is null.
                    if (ivIcon != null) {
                        Glide.with(SplashAdController.this.container.getContext()).load(imgPath).into(ivIcon);
                    }

                    if (tvMark != null) tvMark.setText(SplashAdController.this.adInfo.getAdMarkSpannable());
                    if (tvTitle != null) tvTitle.setText(SplashAdController.this.adInfo.getTemplateAppName());
                    if (tvDesc != null) tvDesc.setText(SplashAdController.this.adInfo.getSummary());
                    if (tvButton != null) {
                        tvButton.setText(SplashAdController.this.adInfo.getButtonName());
                        // Only the call-to-action button gets the animation from attachView.
                        SplashAdController.this.attachView(tvButton);
                    }

                    // Shows the starting value right away, before the first countdown tick.
                    if (viewCountDown != null) viewCountDown.setCountDown(String.valueOf(countdownSeconds));

                    if (appElement != null) {
                        // Color.parseColor throws on an unparsable string, which the surrounding
                        // catch turns into a render failure.
                        appElement.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 190)));
                        appElement.a(null, SplashAdController.this.adInfo.getAppDeveloper(), SplashAdController.this.adInfo.getAppVersion(),
                                SplashAdController.this.adInfo.getAppPrivacy(), SplashAdController.this.adInfo.getAppPermission(), true, true);
                        appElement.setVisibility(SplashAdController.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks open the string they receive in the in-app web view;
                        // neither counts as an ad click or dismisses the splash.
                        appElement.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String value) {
                                openWebView(value);
                            }

                            @Override
                            public void b(View view, String uri) {
                                openWebView(uri);
                            }
                        });
                    }

                    // Every content area gets its own listener instance with identical behavior.
                    setClickListener(ivIcon, createClickListener());
                    setClickListener(tvMark, createClickListener());
                    setClickListener(tvTitle, createClickListener());
                    setClickListener(tvDesc, createClickListener());
                    setClickListener(viewBackground, createClickListener());
                    setClickListener(tvButton, createClickListener());
                    // The countdown view acts as the skip control: it records CLOSE and dismisses
                    // without calling onAdClick.
                    setClickListener(viewCountDown, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });

                    // Ticks the skip countdown once per second
                    countDownTimer.schedule(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Clamps the display at zero. For example, after the value 1 is shown
                            // it becomes 0; the next tick shows 0 and sets -1; the tick after that
                            // resets -1 to 0 and shows 0 again.
                            if (countdownSeconds <= 0) {
                                countdownSeconds = 0;
                            }
                            if (viewCountDown != null) {
                                viewCountDown.setCountDown(String.valueOf(countdownSeconds));
                            }
                            countdownSeconds--;
                        }
                    });

                    // Fades in the container and arms the timeout before the VIEW event and
                    // onAdShow are sent.
                    fadeIn(SplashAdController.this.container);
                    trackEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 108), ByteStringDecoder.decode(new byte[]{}, 109), e);
                    reportLoadFailed(MimoAdError.ERROR_3001);
                    if (SplashAdController.this.listener != null) {
                        SplashAdController.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    private void cancelTimeout() {
        AppContext.getMainHandler().removeCallbacks(timeoutRunnable);
    }

    /**
     * The view argument is animated, but visibility is set on the container field, which showAd
     * passes in as that same view.
     */
    private void fadeIn(View view) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 208), ByteStringDecoder.decode(new byte[]{}, 87));
        startTimeout();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(ANIMATION_DURATION_MS);
        view.startAnimation(animation);
    }

    /**
     * Null checks let this run even if showAd never stored a container; it does not call the
     * listener.
     */
    public void destroy() {
        if (renderer != null) renderer.unregisterReceivers();
        if (container != null) container.removeAllViews();
        cancelTimeout();
        countDownTimer.cancel();
    }

    /**
     * Runs after the renderer has handled the click; the listener hears onAdClick before
     * onAdDismissed.
     */
    private void handleClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 168), ByteStringDecoder.decode(new byte[]{}, 237));
        if (listener != null) listener.onAdClick();
        dismiss();
    }

    private void trackEvent(AdEvent event) {
        // Logs the event name and value before recording it.
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 122), new Object[]{ByteStringDecoder.decode(new byte[]{}, 77), event.name(), ByteStringDecoder.decode(new byte[]{}, 91), event.value()});
        // Only clicks are sent asynchronously with the template's recorded view event info; every
        // other event is tracked synchronously with just the ad.
        if (event == AdEvent.CLICK) {
            eventTracker.trackEventAsync(event, adInfo, templateLayout.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    private void reportShow() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 121), ByteStringDecoder.decode(new byte[]{}, 17));
        // Passes the load time from showAd so analytics can relate the show to the load.
        EventTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 28), loadTimeMillis, "");
        if (listener != null) listener.onAdShow();
    }

    private void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * onAdDismissed fires immediately, while the fade-out is still running; the views are removed
     * only when the animation ends.
     */
    private void dismiss() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 28), ByteStringDecoder.decode(new byte[]{}, 227));
        fadeOutAndRemove();
        if (listener != null) listener.onAdDismissed();
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickAreaType(v);
                // When the renderer declines the click area, nothing is tracked and the splash
                // stays up.
                if (!renderer.shouldHandleClick(adInfo, type)) return;

                Logger.debug(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 192));
                trackEvent(AdEvent.CLICK);
                renderer.handleAdClick(adInfo, type);
                handleClick();
            }
        };
    }

    private void openWebView(String url) {
        try {
            // An empty URL, a missing container or a missing or destroyed activity makes this
            // return silently without recording anything.
            if (TextUtils.isEmpty(url) || container == null)
                return;
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityDestroyed(activity))
                return;

            // Records the click before the web view is launched.
            AdClickTracker.record(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the web view in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 234), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 18), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 244), ByteStringDecoder.decode(new byte[]{}, 151));
            activity.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 11));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 98), e);
        }
    }

    private void reportLoadFailed(MimoAdError error) {
        // Combines the error code and message for the log; the listener receives them separately.
        String msg = ByteStringDecoder.decode(new byte[]{}, 129) + error.ERROR_CODE + ByteStringDecoder.decode(new byte[]{}, 176) + error.ERROR_MSG;
        Logger.error(StringDecoder.decode(new byte[]{}, 5), msg);
        // The ad may not be stored yet when showing fails early
        if (adInfo != null) {
            EventTracker.trackAdEvent(adInfo.getUpId(), adInfo, ByteStringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 187), loadTimeMillis, ByteStringDecoder.decode(new byte[]{}, 150));
        }
        if (listener != null) listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
    }

    private void fadeOutAndRemove() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 78));
        // Cancels the pending timeout so it cannot dismiss the ad again during the fade.
        cancelTimeout();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANIMATION_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the fade to finish so that the views stay visible while they
                // fade out.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }
}
