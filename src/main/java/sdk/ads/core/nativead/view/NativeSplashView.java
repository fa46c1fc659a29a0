package sdk.ads.core.nativead.view;

import android.content.Context;

import app.ads.banner2.PopupView;
import app.ads.core.view.AdConfig;

/**
 * A native ad view that NativeAdManager picks by the ad's type/style; it is shown as the popup view (PopupView): the ad's
 * bitmap or view in the one native base (AdOverlayView).
 */
public class NativeSplashView extends PopupView {
    public NativeSplashView(Context context, AdConfig config) {
        super(context, config);
    }
}
