package app.ads.core.view;

import ad.feed.AdCallback;

/**
 * The native ad a native view is made for: the AdHandle plus the texts of the promo card.
 */
public class AdConfig extends AdHandle {
    public String subtitle;
    public String actionText;
    public String bodyText;

    public AdConfig(AdCallback adInfo) {
        super(adInfo);
    }

    public AdCallback getCallback() {
        return getAdInfo();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setAdCallback(AdHandle.Callback callback) {
        setCallback(callback);
    }

    /** The view is gone: drop the images it held. */
    public void release() {
        bitmap = null;
        image = null;
        view = null;
        boundView = null;
    }
}
