// Stand-in for the MiMo ad SDK's interstitial entry (com.miui.zeus.mimo.sdk.InterstitialAd): hands each call on to the app's InterstitialAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ads.interstitial.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
    }

    public final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
