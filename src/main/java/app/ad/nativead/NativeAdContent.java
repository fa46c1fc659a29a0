package app.ad.nativead;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The native ad handed to the load listener: the ad record it was bound to.
 */
public class NativeAdContent {
    public BaseAdInfo adInfo;

    public void bind(BaseAdInfo info) {
        this.adInfo = info;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }
}
