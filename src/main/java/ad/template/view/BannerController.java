/*
 * Thin facade for banner requests: refresh goes straight to the callback, while show, load and
 * cache go to the SplashAdLoader singleton, and close dismisses the callback, then reports through
 * AdController with its ad id as a string.
 */
package ad.template.view;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.feed.AdController;

public class BannerController {
    /**
     * banner广告的刷新
     */
    public void refreshAd(final AdCallback adCallback) {
        adCallback.refresh();
    }

    public void showAd(AdCallback adCallback){
        SplashAdLoader.getInstance().bindCallback(adCallback);
    }

    public void closeAd(AdCallback adCallback){
        // A null callback makes closeAd a no-op, so nothing is reported.
        if (adCallback != null) {
            adCallback.dismiss();
            AdController.getInstance().reportShow("" + adCallback.getAdId());
        }
    }

    public boolean initBanner(String... params) {
        return true;
    }

    public void loadAd(AdCallback callback, AdActivityHost adActivity){
        SplashAdLoader.getInstance().start(callback,adActivity);
    }

    public void cacheAd(AdCallback callback) {
        SplashAdLoader.getInstance().load(callback);
    }
}
