package app.ad.core.agent;

import ad.feed.AdCallback;

/**
 * A plugin's agent for reward video ads.
 */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void show(AdCallback ad);

    public abstract void cache(AdCallback ad);

    public abstract void close(AdCallback ad);
}
