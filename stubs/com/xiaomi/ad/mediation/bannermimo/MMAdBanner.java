// Stand-in for the Xiaomi ad mediation SDK's banner loader (MMAdBanner): hands the load on to the MiMo BannerAd entry (the app's BannerAdManager).
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public final Activity activity;
    public final String tagId;
    /** The settings of the last load. */
    public MMAdConfig config;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        this.config = config;
        final BannerAd ad = new BannerAd();
        ad.loadAd(tagId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(ad, config, activity)));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onBannerAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
