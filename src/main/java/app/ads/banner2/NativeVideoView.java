package app.ads.banner2;

import android.content.Context;

import app.ads.core.view.AdConfig;

/**
 * A native ad view that NativeAdManager picks by the ad's type/style; it is shown as the overlay view (OverlayBanner): the ad's
 * bitmap or view in the one native base (AdOverlayView).
 */
public class NativeVideoView extends OverlayBanner {
    public NativeVideoView(Context context, AdConfig config) {
        super(context, config);
    }
}
