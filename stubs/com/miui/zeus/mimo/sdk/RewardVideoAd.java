// Stand-in for the MiMo ad SDK's reward video entry (com.miui.zeus.mimo.sdk.RewardVideoAd): hands each call on to the app's RewardVideoAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.reward.cache.RewardVideoAdLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
    }

    public final RewardVideoAdLoader loader = new RewardVideoAdLoader();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.detachAd();
    }
}
