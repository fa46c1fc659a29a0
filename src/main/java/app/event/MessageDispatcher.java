/*
 * Lazily creates a single Handler bound to the main looper, with double-checked locking so that
 * concurrent first callers all get the same instance.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's one main-thread Handler (MainThread hands its posts to it).
 */
public class MessageDispatcher extends Handler {
    /**
     * volatile lets other threads see the fully built instance after the unsynchronized null
     * check.
     */
    private static volatile MessageDispatcher instance;

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }
}
