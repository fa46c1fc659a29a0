// Stand-in for the MiMo ad SDK's feed entry (com.miui.zeus.mimo.sdk.FeedAd): its listener types.
package com.miui.zeus.mimo.sdk;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int code, String message);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
