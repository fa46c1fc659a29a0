/*
 * Declares the splash steps: load, two show overloads (one from ids, token and config strings, one
 * into a host activity) and close, plus an init agent.
 */
package app.ad.core.agent;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;

/**
 * A plugin's agent for splash ads.
 */
public abstract class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public abstract void show(String classifyId, String subClassifyId, String adToken, String adConfig);

    public abstract void loadAd(AdCallback ad);

    public abstract void show(AdCallback ad, AdActivityHost host);

    public abstract void close();
}
