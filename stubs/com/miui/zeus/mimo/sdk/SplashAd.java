// Stand-in for the MiMo ad SDK's splash entry (com.miui.zeus.mimo.sdk.SplashAd): hands each call on to the app's SplashAdController2.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.splash.SplashAdController2;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }

    public final SplashAdController2 controller = new SplashAdController2();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        controller.loadSplashAd(container, upId, listener);
    }
}
