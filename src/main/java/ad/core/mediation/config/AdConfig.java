package ad.core.mediation.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;

import ad.feed.AdCallback;

/**
 * A loaded native (template) ad as a host renders it: the ad, its logo and label, the container its view goes into,
 * and the callback that hears when the view is made.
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

    /** The host has put the ad's container on screen: the ad's view is made. */
    public void onViewCreated() {
        if (viewCallback == null || container == null) return;
        viewCallback.onViewCreated(new AdViewCallback() {
            @Override
            public View getView() {
                return container;
            }
        }, Collections.<View>singletonList(container), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
