/*
 * Drives the overlay for an interstitial video ad. inflateAdView builds a template layout once,
 * finds its parts and wires their clicks, then registers this controller for the video view's
 * callbacks. inflateAdView must run before bindAdInfo, setMuted or the progress callback, since
 * they use the view fields it assigns. Progress callbacks store played and total time, which
 * shouldShowSkipButton uses to decide whether a countdown tap skips the ad or counts as an ad
 * click. Countdown skips and video end go through handleSkip, which either hides the video and
 * calls the listener's a() or ends the ad through onAdFinished.
 */
package app.ads.interstitial2;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.ads.tracking.MonitorAdTracker;
import app.device.util.AdTemplateUtils;
import app.device.util.ResourceUtils;
import app.device.util.ScreenMetrics;
import app.device.util.ViewUtils;
import app.util.BitmapUtils;

import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

/**
 * Interstitial ad view controller
 */
public class InterstitialAdController implements a_2.iiI1IIii_2 {

    /**
     * Set once by the constructor; videoView takes the mute and visibility changes and becomes the
     * source of this controller's callbacks in inflateAdView.
     */
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;

    /**
     * All view fields are null until inflateAdView assigns them.
     */
    public View nativeView;
    public ViewGroup containerView;
    public TextView countdownView;
    public ImageView muteButton;
    public TextView brandView, summaryView, adMarkView, actionButton;
    public ImageView closeButton, iconView;

    /**
     * Last position and duration from the progress callback, in milliseconds; onVideoStart resets
     * playedMillis to zero.
     */
    public long playedMillis;
    public long totalMillis;
    /**
     * Optional receiver of clicks, close and playback events; every call made on it is
     * null-checked.
     */
    public InterstitialVideoView.d videoListener;
    public MonitorAdTracker<BaseAdInfo> eventReporter;

    /**
     * Creates no views; call inflateAdView before any method that uses the view fields.
     */
    public InterstitialAdController(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.eventReporter = new MonitorAdTracker<>(context, ByteStringDecoder.decode(new byte[]{}, 167));
    }

    @Override
    public void a() {

    }

    /**
     * Shows the remaining whole seconds: position 3200 and duration 15000 give 11.8, rounded to
     * 12; a position past the duration clamps to 0.
     */
    @Override
    public void a(int position, int duration) {
        // For supported templates the update is dropped, so the stored times keep their earlier
        // values.
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return;
        }
        playedMillis = position;
        totalMillis = duration;
        double seconds = Math.max(duration - position, 0) / 1000.0;
        String content = String.valueOf(Math.round((double) Math.round(seconds)));
        if (shouldShowSkipButton()) {
            // While skipping is allowed, a fixed decoded suffix follows the number.
            content += ByteStringDecoder.decode(new byte[]{}, 197);
        }
        countdownView.setText(content);
    }

    @Override
    public void b() {
        // Delegates to onAdFinished, the same path an auto skip or a non-zero skip mode takes.
        onAdFinished();
    }

    @Override
    public void b(boolean isMuted) {
        // Keeps the button state in step with the video view through setMuted.
        setMuted(isMuted);
    }

    @Override
    public void d() {

    }

    /**
     * Null-checked, so it has no effect before inflation.
     */
    @Override
    public void e() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setVideoListener(InterstitialVideoView.d videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Each call returns a new listener; videoListener is read at click time, so a listener set
     * after inflation still gets the clicks.
     */
    public final View.OnClickListener createAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoListener != null) {
                    videoListener.a(view);
                }
            }
        };
    }

    /**
     * Uses the ad info passed in, not the field given to the constructor.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getBrand());
        summaryView.setText(adInfo.getSummary());
        actionButton.setText(adInfo.getButtonName());
        adMarkView.setText(adInfo.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(actionButton);
        
        String iconLocalPath = adInfo.getIconLocalPath();
        // No icon is loaded when the local path is empty or null.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap srcBitmap = BitmapFactory.decodeFile(iconLocalPath, BitmapUtils.getDecodeOptions());
            // Thirty dp converted to pixels for the current display is the corner radius passed on
            // with HalfType.ALL.
            int radius = BitmapUtils.dpToPx(context, 30);
            Bitmap iconBitmap = BitmapUtil.a(srcBitmap, radius, BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(iconBitmap);
        }
    }

    /**
     * nativeView acts as the guard, so only the first call inflates; later calls, even with
     * another parent, do nothing.
     */
    public void inflateAdView(ViewGroup parent) {
        if (nativeView == null) {
            nativeView = ViewUtils.inflate(context, ScreenMetrics.getTextSize(adInfo.getTemplateType()), parent);
            containerView = (ViewGroup) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 131)), ClickAreaType.TYPE_OTHER);
            countdownView = (TextView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 221)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewUtils.findView(nativeView,
                    ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 171)));
            brandView = (TextView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 134)), ClickAreaType.TYPE_BRAND);
            summaryView = (TextView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 206)), ClickAreaType.TYPE_SUMMARY);
            adMarkView = (TextView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 65)), ClickAreaType.TYPE_ADMARK);
            actionButton = (TextView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 186)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findClickableView(nativeView,
                    ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 254)), ClickAreaType.TYPE_ICON);

            closeButton = (ImageView) ViewUtils.findView(nativeView,
                    ResourceUtils.getId(ByteStringDecoder.decode(new byte[]{}, 96)));
            // Toggles mute from the video view's current f flag.
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMuted(!videoView.f);
                }
            });
            // While skipping is allowed, a tap skips and reports a SKIP event; otherwise it counts
            // as an ad click sent to the listener.
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldShowSkipButton()) {
                        handleSkip();
                        eventReporter.trackEvent(AdEvent.SKIP, adInfo);
                    } else if (videoListener != null) {
                        videoListener.a(v);
                    }
                }
            });
            // Calls k on the video view, hides it and notifies the listener through a().
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.k();
                    videoView.setVisibility(View.GONE);
                    if (videoListener != null) {
                        videoListener.a();
                    }
                }
            });
            // From here on the video view delivers the callbacks implemented in this class.
            videoView.setOnVideoAdListener(this);

            // Null views are skipped, and each view gets its own listener instance.
            setClickListenerIfNotNull(containerView, createAdClickListener());
            setClickListenerIfNotNull(brandView, createAdClickListener());
            setClickListenerIfNotNull(summaryView, createAdClickListener());
            setClickListenerIfNotNull(adMarkView, createAdClickListener());
            setClickListenerIfNotNull(actionButton, createAdClickListener());
            setClickListenerIfNotNull(iconView, createAdClickListener());
        }
    }

    public final void setClickListenerIfNotNull(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * The selected state is the inverse of mute, so a selected button means sound on; needs
     * muteButton assigned by inflateAdView.
     */
    public void setMuted(boolean isMute) {
        videoView.setMute(isMute);
        muteButton.setSelected(!isMute);
    }

    /**
     * Reports the end, releases the video and, when the ad info asks for auto skip, also calls the
     * listener's a with a null view, the same method ad clicks use.
     */
    public final void onAdFinished() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        releaseVideo();
        if (adInfo.rewardAutoSkip()) {
            if (videoListener != null) {
                videoListener.a(null);
            }
        }
    }

    /**
     * Never true for supported templates or when adInfo is null; otherwise the ad info decides
     * from the times, the constant 5 and whether more than 5000 ms have played, so playedMillis
     * 6000 passes true as the last argument.
     */
    public final boolean shouldShowSkipButton() {
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return false;
        }
        return adInfo != null && adInfo.isShowSkipButton(playedMillis, totalMillis, 5, playedMillis > 5000);
    }

    public final void handleSkip() {
        // Skip mode 0 on a non-supported template closes like the close button; any other mode, or
        // a supported template, ends the ad through onAdFinished.
        if (BaseAdInfo.getSkipMode(adInfo, 5) == 0 && !AdTemplateUtils.isSupportedTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        } else {
            onAdFinished();
        }
    }

    public final void releaseVideo() {
        // Supported templates leave the video view untouched; otherwise k then p are called.
        if (videoView != null && !AdTemplateUtils.isSupportedTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    @Override
    public void onVideoEnd() {
        // Video end takes the skip route, so how it finishes depends on the skip mode, just as a
        // countdown tap does.
        handleSkip();
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the played time means skip rules start from zero again when playback restarts.
        playedMillis = 0;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

}
