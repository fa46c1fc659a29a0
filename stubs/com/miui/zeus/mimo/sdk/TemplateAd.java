// Stand-in for the MiMo ad SDK's template (H5) entry (com.miui.zeus.mimo.sdk.TemplateAd): only its listener types are used; the app's TemplateAdLoader takes them.
package com.miui.zeus.mimo.sdk;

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
}
