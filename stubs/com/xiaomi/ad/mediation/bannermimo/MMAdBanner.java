// Stand-in for the Xiaomi ad mediation SDK's banner loader (MMAdBanner): no ad server, so a load answers "no ad".
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public final Activity activity;
    public final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final BannerAdListener listener) {
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoadError(MMNoFill.error(tagId));
            }
        });
    }
}
