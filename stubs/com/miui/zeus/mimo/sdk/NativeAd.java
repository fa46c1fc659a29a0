// Stand-in for the MiMo ad SDK's native entry (com.miui.zeus.mimo.sdk.NativeAd): only its listener types are used; the app's NativeAdLoader takes them.
package com.miui.zeus.mimo.sdk;

import app.ad.nativead.NativeAdContent;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdContent ad);

        void onAdLoadFailed(int code, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();
    }
}
