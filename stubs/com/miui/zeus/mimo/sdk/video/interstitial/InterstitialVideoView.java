// Stand-in for the MiMo ad SDK's interstitial video view (com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView): a plain FrameLayout with the mute flag and the listener; plays nothing.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends FrameLayout {
    public interface d {
        /** clicked */
        void a(View view);

        /** closed */
        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    /** muted */
    public boolean f;
    public boolean stopped;
    public boolean released;
    public a_2.iiI1IIii_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public void setMute(boolean mute) {
        boolean changed = f != mute;
        f = mute;
        if (changed && listener != null) {
            listener.b(mute);
        }
    }

    public void setOnVideoAdListener(a_2.iiI1IIii_2 l) {
        this.listener = l;
    }

    /** stop */
    public void k() {
        stopped = true;
    }

    /** release */
    public void p() {
        released = true;
    }
}
