// Stand-in for the MiMo ad SDK's interstitial entry (com.miui.zeus.mimo.sdk.InterstitialAd): its listener types.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
    }
}
