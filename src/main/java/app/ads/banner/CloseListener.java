package app.ads.banner;

/**
 * Callback with a single method, run when the ad closes.
 */
public interface CloseListener {
    void onClose();
}
