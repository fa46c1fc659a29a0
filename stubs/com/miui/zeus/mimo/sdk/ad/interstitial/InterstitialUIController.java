// Stand-in for the MiMo ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController): keeps what it is asked to show; draws nothing.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public Activity activity;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    /** Show. */
    public void a(Activity activity, BaseAdInfo info, InterstitialAd.InterstitialAdInteractionListener l) {
        this.activity = activity;
        this.adInfo = info;
        this.listener = l;
    }

    /** Destroy. */
    public void e() {
        activity = null;
        adInfo = null;
        listener = null;
    }
}
