// Stand-in for the Xiaomi ad mediation SDK's loaded reward video: show and destroy hand on to the MiMo RewardVideoAd it wraps.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    public final RewardVideoAd ad;
    public RewardVideoAdInteractionListener listener;

    public MMRewardVideoAd(RewardVideoAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener from setInteractionListener is never called here, because the MiMo ad gets an
     * empty listener; the SDK reports show, click, reward and close through it.
     */
    public void showAd(Activity activity) {
        ad.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
        });
    }

    public void destroy() {
        ad.destroy();
    }
}
