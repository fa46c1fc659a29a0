package app.ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of the template video views: builds its views, keeps the ad, the mute state and the orientation, and tells
 * its VideoAdListener (the countdown/mute controls) of the video's events.
 */
public abstract class BaseTemplateLayout extends FrameLayout {
    public interface VideoAdListener {
        void onVideoPrepared();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoEnd();

        void onProgress(int position, int duration);

        void onVideoDismiss();

        void onMuteChanged(boolean mute);

        void onMuteHidden();
    }

    public BaseAdInfo adInfo;
    public boolean muted;
    public int orientation;
    public VideoAdListener videoAdListener;

    public BaseTemplateLayout(Context context) {
        super(context);
        buildViews(context);
    }

    public abstract void buildViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    /** The player's mute toggle: the new state goes to the listener. */
    public void onMuteChanged(boolean mute) {
        setMute(mute);
        if (videoAdListener != null) {
            videoAdListener.onMuteChanged(mute);
        }
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }
}
