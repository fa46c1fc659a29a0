package ad.core.mediation.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import ad.feed.AdCallback;

/**
 * A loaded native (template) ad as a host renders it: the ad, its logo and label, the container its view goes into,
 * and the callback that hears when the host has made the ad's view.
 */
public class AdConfig {
    public final Context context;
    public final AdCallback callback;
    public Bitmap logo;
    public Object ad;
    public String label;
    public ViewGroup container;
    public AdViewBinder.ViewCallback viewCallback;

    public AdConfig(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setLogo(Bitmap logo) { this.logo = logo; }
    public void setAd(Object ad) { this.ad = ad; }
    public Object getAd() { return ad; }
    public void setLabel(String label) { this.label = label; }
    public void setContainer(ViewGroup container) { this.container = container; }
    public void setViewCallback(AdViewBinder.ViewCallback callback) { this.viewCallback = callback; }
}
