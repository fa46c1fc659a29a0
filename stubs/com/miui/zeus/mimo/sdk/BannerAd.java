// Stand-in for the MiMo ad SDK's banner entry (com.miui.zeus.mimo.sdk.BannerAd): its listener types.
package com.miui.zeus.mimo.sdk;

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
}
