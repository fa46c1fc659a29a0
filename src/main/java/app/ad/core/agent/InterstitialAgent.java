/*
 * Declares the interstitial steps a plugin implements, each given the ad's callback: load, show,
 * open, open other, and close.
 */
package app.ad.core.agent;

import ad.feed.AdCallback;

/**
 * A plugin's agent for interstitial ads.
 */
public abstract class InterstitialAgent extends BaseAgent {
    public abstract void loadAd(AdCallback ad);

    public abstract void showAd(AdCallback ad);

    public abstract void open(AdCallback ad);

    public abstract void openOther(AdCallback ad);

    public abstract void close(AdCallback ad);
}
