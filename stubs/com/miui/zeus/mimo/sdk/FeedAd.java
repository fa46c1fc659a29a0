// Stand-in for the MiMo ad SDK's feed entry (com.miui.zeus.mimo.sdk.FeedAd): hands each call on to the app's FeedAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.feed.loader.FeedAdLoader;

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

    public final FeedAdLoader loader = new FeedAdLoader();

    public void load(String upId, FeedLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public void destroy() {
        loader.destroyView();
    }
}
