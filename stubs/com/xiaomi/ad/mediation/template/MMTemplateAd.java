// Stand-in for the Xiaomi ad mediation SDK's loaded template ad: show and destroy hand on to the app's TemplateAdLoader, and its events come back.
package com.xiaomi.ad.mediation.template;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import ad.template.loader.TemplateAdLoader;

/**
 * Hands showAd and destroy to the TemplateAdLoader, showing in the config's container, and relays
 * its show, click, dismiss and render-failure events; render failures lose their code and message,
 * and onAdLoaded and onError never fire here.
 */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    public final TemplateAdLoader loader;
    public final MMAdConfig config;

    public MMTemplateAd(TemplateAdLoader loader, MMAdConfig config) {
        this.loader = loader;
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        loader.show(config.container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                listener.onAdRenderFailed();
            }
        });
    }

    public void destroy() {
        loader.destroy();
    }
}
