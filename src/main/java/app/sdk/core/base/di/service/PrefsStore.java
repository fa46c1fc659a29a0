package app.sdk.core.base.di.service;

/**
 * Stored preferences that are loaded when the app attaches.
 */
public interface PrefsStore {
    void load();
}
