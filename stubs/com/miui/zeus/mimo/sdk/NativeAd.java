// Stand-in for the MiMo ad SDK's native entry (com.miui.zeus.mimo.sdk.NativeAd): its listener types.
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
