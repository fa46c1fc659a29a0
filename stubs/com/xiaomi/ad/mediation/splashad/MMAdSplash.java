// Stand-in for the Xiaomi ad mediation SDK's splash loader: hands the load on to the MiMo SplashAd entry (the app's SplashAdController2); without a container it answers an error.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public final Activity activity;
    public final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (config.container == null) {
            MMNoFill.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(MMNoFill.NO_AD, "no splash container"));
                }
            });
            return;
        }
        new SplashAd().loadAndShow(config.container, tagId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onError(new MMAdError(code, message));
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed() {
                listener.onError(new MMAdError(MMNoFill.NO_AD, "render failed"));
            }
        });
    }
}
