// Stand-in for the Xiaomi ad mediation SDK's loaded template ad: its interaction listener, show and destroy.
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    public TemplateAdInteractionListener listener;
    public boolean destroyed;

    public void showAd(TemplateAdInteractionListener listener) {
        this.listener = listener;
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }
}
