/*
 * Defines the callbacks an ad gets when it loads, becomes ready in a host, is clicked or is
 * closed.
 */
package app.ads.banner;

import ad.feed.AdActivityHost;

public interface AdLoadListener {
    public void onLoad();

    public void onReady(AdActivityHost context);

    public void setOnCloseListener(CloseListener closeListener);

    public void onClick();

}
