/*
 * Declares the banner agent's steps for a plugin to implement: load an ad, show it within a host
 * activity, and close it.
 */
package app.ad.core.agent;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;

/**
 * A plugin's agent for banner ads.
 */
public abstract class BannerAgent extends BaseAgent {
    public abstract void loadAd(AdCallback ad);

    public abstract void show(AdCallback ad, AdActivityHost host);

    public abstract void close(AdCallback ad);
}
