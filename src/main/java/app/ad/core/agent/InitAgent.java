package app.ad.core.agent;

import ad.feed.AdConfig;

/**
 * A plugin's agent that initialises its ad source.
 */
public abstract class InitAgent extends BaseAgent {
    public boolean initialized;

    public interface Callback {
    }

    public abstract void init(AdConfig config, Callback callback);
}
