// Stand-in for the MiMo ad SDK's banner entry (com.miui.zeus.mimo.sdk.BannerAd): hands each call on to the app's BannerAdManager.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.sdk.core.base.internal.banner.controller.BannerAdManager;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String message);
    }

    public final BannerAdManager manager = new BannerAdManager();

    public void loadAd(String upId, BannerLoadListener listener) {
        manager.loadAd(upId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float widthRatio, BannerInteractionListener listener) {
        manager.show(activity, container, widthRatio, listener);
    }
}
