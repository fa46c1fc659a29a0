package ad.lifecycle;

/**
 * Told when the app goes to the foreground or the background.
 */
public interface LifecycleListener {
    void onStateChanged(boolean isForeground);
}
