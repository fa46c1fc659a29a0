package app.device.info.session;

/**
 * The app's current session: when it was last active.
 */
public class Session {
    private static final Session INSTANCE = new Session();

    public volatile long lastUpdated = System.currentTimeMillis();

    public static Session getInstance() {
        return INSTANCE;
    }
}
