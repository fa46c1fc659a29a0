// Stand-in for the MiMo ad SDK's native entry (com.miui.zeus.mimo.sdk.NativeAd): hands each call on to the app's NativeAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ad.nativead.NativeAdContent;
import app.ad.nativead.NativeAdLoader;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdContent ad);

        void onAdLoadFailed(int code, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();
    }

    public final NativeAdLoader loader = new NativeAdLoader();

    public void load(String upId, NativeAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.bindInteraction(view, listener);
    }

    public void destroy() {
        loader.release();
    }
}
