// Stand-in for the MiMo ad SDK's newer interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew): keeps what it is asked to show; draws nothing.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew {
    public Bitmap cover;
    public Activity activity;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    /** The video cover frame. */
    public void a(Bitmap bitmap) {
        this.cover = bitmap;
    }

    /** Show. */
    public void a(Activity activity, BaseAdInfo info, InterstitialAd.InterstitialAdInteractionListener l) {
        this.activity = activity;
        this.adInfo = info;
        this.listener = l;
    }
}
