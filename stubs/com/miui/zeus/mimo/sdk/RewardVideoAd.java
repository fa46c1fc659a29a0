// Stand-in for the MiMo ad SDK's reward video entry (com.miui.zeus.mimo.sdk.RewardVideoAd): its listener types.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
    }
}
