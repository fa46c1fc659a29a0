// Stand-in for the MiMo ad SDK's template (H5) entry (com.miui.zeus.mimo.sdk.TemplateAd): hands each call on to the app's TemplateAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.template.loader.TemplateAdLoader;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String message);
    }

    public final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String upId, TemplateAdLoadListener listener) {
        loader.load(upId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
