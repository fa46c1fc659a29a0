package app.ad.core.agent;

/**
 * A plugin's agent for one ad format; a plugin sets its agents on AdAdapter.
 */
public abstract class BaseAgent {
    /** Reports a timed-out ad, given as its payload. */
    public abstract void report(String payload);
}
