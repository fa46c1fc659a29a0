package app.sdk.ads.result;

import ad.feed.AdCallback;

/**
 * A loaded ad: the record of the ad that a format loader has ready to show.
 */
public class AdResult {
    private final AdCallback adInfo;

    public AdResult(AdCallback adInfo) {
        this.adInfo = adInfo;
    }

    public AdCallback getAdInfo() {
        return adInfo;
    }
}
