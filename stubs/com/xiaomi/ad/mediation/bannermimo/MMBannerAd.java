// Stand-in for the Xiaomi ad mediation SDK's loaded banner (MMBannerAd): its action listener and show.
package com.xiaomi.ad.mediation.bannermimo;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    public AdBannerActionListener listener;

    public void show(AdBannerActionListener listener) {
        this.listener = listener;
    }
}
