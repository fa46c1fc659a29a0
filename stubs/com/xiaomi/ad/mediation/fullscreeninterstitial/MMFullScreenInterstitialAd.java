// Stand-in for the Xiaomi ad mediation SDK's loaded full-screen interstitial: show and destroy hand on to the MiMo InterstitialAd it wraps.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    public final InterstitialAd ad;
    public FullScreenInterstitialAdInteractionListener listener;

    public MMFullScreenInterstitialAd(InterstitialAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
        });
    }

    public void onDestroy() {
        ad.destroy();
    }
}
