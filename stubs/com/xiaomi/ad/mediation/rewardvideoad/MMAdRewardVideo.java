// Stand-in for the Xiaomi ad mediation SDK's reward video loader: no ad server, so a load answers "no ad".
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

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

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoadError(MMNoFill.error(tagId));
            }
        });
    }
}
