package sdk.ads.core.nativead.view;

import android.content.Context;

import app.ads.banner2.OverlayBanner;
import app.ads.core.view.AdConfig;

/**
 * A native ad view that NativeAdManager picks by the ad's type/style; it is shown as the overlay view (OverlayBanner): the ad's
 * bitmap or view in the one native base (AdOverlayView).
 */
public class AppUtils extends OverlayBanner {
    public AppUtils(Context context, AdConfig config) {
        super(context, config);
    }
}
