// Stand-in for the Xiaomi ad mediation SDK's reward video loader: hands the load on to the MiMo RewardVideoAd entry (the app's RewardVideoAdLoader).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public final Context context;
    public final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * This stub ignores config and passes only tagId on, unlike the SDK, which reads its load
     * settings from config.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd(tagId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(ad));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onRewardVideoAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
