package app.sdk.core.base.di.service;

/**
 * The ad policy: whether it is on, and which positions it blocks.
 */
public interface AdPolicy {
    boolean isEnabled();

    boolean isBlocked(String posId);

    void refresh();
}
