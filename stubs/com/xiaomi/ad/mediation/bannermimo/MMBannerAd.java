// Stand-in for the Xiaomi ad mediation SDK's loaded banner (MMBannerAd): show hands on to the MiMo BannerAd it wraps and passes its events back.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    public final BannerAd ad;
    public final MMAdConfig config;
    public final Activity activity;

    public MMBannerAd(BannerAd ad, MMAdConfig config, Activity activity) {
        this.ad = ad;
        this.config = config;
        this.activity = activity;
    }

    public void show(final AdBannerActionListener listener) {
        Activity target = config.activity != null ? config.activity : activity;
        ad.showAd(target, config.container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismissed();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onAdRenderFail(code, message);
            }
        });
    }
}
