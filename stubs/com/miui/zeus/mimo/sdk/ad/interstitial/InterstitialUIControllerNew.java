// Stand-in for the MiMo ad SDK's newer interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew): hands the ad to the app's InterstitialAdController over a video view in the activity's content.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.ads.interstitial2.InterstitialAdController;

public class InterstitialUIControllerNew {
    public Bitmap cover;
    public Activity activity;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;
    public InterstitialAdController controller;

    /** The video cover frame. */
    public void a(Bitmap bitmap) {
        this.cover = bitmap;
    }

    /** Show: the app's controller inflates its template into the activity's content; a template it can't find shows nothing. */
    public void a(Activity activity, BaseAdInfo info, InterstitialAd.InterstitialAdInteractionListener l) {
        this.activity = activity;
        this.adInfo = info;
        this.listener = l;
        controller = new InterstitialAdController(activity, new InterstitialVideoView(activity), info);
        try {
            controller.inflateAdView((ViewGroup) activity.findViewById(android.R.id.content));
            controller.bindAdInfo(info);
        } catch (RuntimeException e) {
            controller = null;
        }
    }
}
