package app.ad.core.agent;

import ad.feed.AdCallback;

/**
 * A plugin's agent for message (native feed) ads.
 */
public abstract class MsgAgent extends BaseAgent {
    public abstract void loadAd(AdCallback ad);

    public abstract void reportAdClick(AdCallback ad);

    public abstract void closeADAndWait(AdCallback ad);

    public abstract void preloadOther(AdCallback ad);

    public abstract void closeAD(AdCallback ad);
}
