// Stand-in for the MiMo ad SDK's splash entry (com.miui.zeus.mimo.sdk.SplashAd): its listener type.
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
