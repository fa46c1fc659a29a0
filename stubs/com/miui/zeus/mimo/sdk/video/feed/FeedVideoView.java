// Stand-in for the MiMo ad SDK's feed video view (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView): a plain FrameLayout holding the ad, the mute flag and the listener; plays nothing.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        /** closed */
        void a();

        /** clicked */
        void a(View view);
    }

    public BaseAdInfo adInfo;
    public boolean muted;
    public boolean paused;
    public f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.muted = mute;
    }

    /** Binds the ad. */
    public void a(BaseAdInfo info) {
        this.adInfo = info;
    }

    public void setInteractionListener(f l) {
        this.listener = l;
    }

    /** Resume. */
    public void l() {
        if (paused && listener != null) {
            listener.onVideoResume();
        }
        paused = false;
    }

    /** Pause. */
    public void i() {
        if (!paused && listener != null) {
            listener.onVideoPause();
        }
        paused = true;
    }
}
