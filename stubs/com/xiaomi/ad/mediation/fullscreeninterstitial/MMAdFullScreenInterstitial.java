// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader: hands the load on to the MiMo InterstitialAd entry (the app's InterstitialAdLoader).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public final Context context;
    public final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final InterstitialAd ad = new InterstitialAd();
        ad.loadAd(tagId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(ad));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
