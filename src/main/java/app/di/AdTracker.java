package app.di;

/**
 * Decides whether an ad request carries the tracking flag, and counts requests.
 */
public interface AdTracker {
    boolean isTracked(String posId);

    boolean shouldAttach(boolean tracked, String posId, String token);

    void track();
}
