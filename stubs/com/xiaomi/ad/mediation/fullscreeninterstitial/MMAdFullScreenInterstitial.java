// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader: no ad server, so a load answers "no ad".
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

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
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenInterstitialAdLoadError(MMNoFill.error(tagId));
            }
        });
    }
}
