/*
 * Drives the countdown label and mute toggle drawn over a video ad. inflateViews builds the
 * overlay once, routes mute-button clicks to onClick, and registers this object as the video's
 * listener. It must run before any progress or mute callback, because onProgress and setMuted use
 * countdownText and muteButton without null checks. Progress callbacks store position and
 * duration, which feed both the remaining-seconds label and the skip checks. Start and end
 * callbacks toggle videoEnded.
 */
package app.ad.countdown;

import app.ad.video.BaseTemplateLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.ViewUtils;
import app.device.util.ResourceUtils;

import lib.text.codec.strings.decoder.PrimaryStringDecoder;
import lib.text.codec.strings.decoder.SecondaryStringDecoder;

/**
 * 广告视频的倒计时与静音控制
 */
public class AdCountdownController implements View.OnClickListener, BaseTemplateLayout.VideoAdListener {
    public Context context;
    public BaseTemplateLayout videoAd;

    public View containerView;
    public TextView countdownText;
    public ImageView muteButton;
    /**
     * Last position and duration from onProgress, in milliseconds; both stay 0 until the first
     * progress callback.
     */
    public long positionMillis;
    public long durationMillis;


    public AdCountdownController(Context context, BaseTemplateLayout videoAd) {
        this.context = context;
        this.videoAd = videoAd;
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoStop() {

    }

    /**
     * Set by onVideoEnd and reset by onVideoStart; only isSkipAvailable reads it.
     */
    public boolean videoEnded;

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onProgress(int position, int duration) {
        this.positionMillis = position;
        this.durationMillis = duration;

        // Remaining time is clamped at 0 so a position past the duration never shows a negative
        // count, then rounded to the nearest second, e.g. duration 15000 and position 4400 give
        // 10600, then 10.6, then 11.
        int sec = Math.max(duration - position, 0);
        sec = (int) Math.round(sec / 1000.0);
        String timer = Math.round((double) sec) + PrimaryStringDecoder.decode(new byte[]{}, 59);
        // The skip suffix is appended only when the ad info allows the skip button at the current
        // position.
        if (shouldShowSkipButton()) {
            timer += SecondaryStringDecoder.decode(new byte[]{}, 43);
        }
        countdownText.setText(timer);
    }

    @Override
    public void onVideoDismiss() {

    }

    @Override
    public void onMuteChanged(boolean mute) {
        setMuted(mute);
    }

    /**
     * Skip becomes available once the video has ended or playback reaches 30000 ms; this check
     * does not consult the ad info used by shouldShowSkipButton.
     */
    public boolean isSkipAvailable() {
        // 视频播放结束
        if (videoEnded) {
            return true;
        }

        // 播放超过30s
        if (positionMillis >= 30 * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * 设置倒计时的点击监听
     */
    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    /**
     * 是否允许显示跳过按钮
     */
    public boolean shouldShowSkipButton() {
        // Returns false with no video or no ad info; otherwise the ad info decides, given the
        // stored position and duration, 30 twice, and false.
        if (videoAd == null) {
            return false;
        }
        BaseAdInfo info = videoAd.getAdInfo();
        if (info == null) {
            return false;
        }
        return info.isShowSkipButton(positionMillis, durationMillis, 30L, 30L, false);
    }

    @Override
    public void onMuteHidden() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setMuted(boolean muted) {
        // The video is updated first; the button is then selected when sound is on, so selected
        // means not muted.
        videoAd.setMute(muted);

        muteButton.setSelected(!muted);
    }

    public void inflateViews(ViewGroup containerView) {
        // The null check makes inflation one-time, so later calls with another container are
        // ignored.
        if (this.containerView == null) {
            this.containerView = ViewUtils.inflate(context, ResourceUtils.layoutId(PrimaryStringDecoder.decode(new byte[]{}, 35))
                    , containerView);
            countdownText = ViewUtils.findViewById(this.containerView, ResourceUtils.viewId(SecondaryStringDecoder.decode(new byte[]{}, 121)), ClickAreaType.TYPE_COUNTDOWN);

            muteButton = ViewUtils.findViewById(this.containerView, ResourceUtils.viewId(PrimaryStringDecoder.decode(new byte[]{}, 115)));
            muteButton.setOnClickListener(this);

            videoAd.setOnVideoAdListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        // The toggle reads the video's own muted field rather than a local copy, so it follows
        // mute changes made elsewhere.
        if (v.getId() == ResourceUtils.viewId(PrimaryStringDecoder.decode(new byte[]{}, 68)) ) {
            setMuted(!videoAd.muted);
        }
    }
}
