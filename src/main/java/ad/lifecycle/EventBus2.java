/*
 * Counts the Application's started activities to tell foreground from background, and notifies the
 * registered LifecycleListeners only when that count crosses zero. getDefault builds one shared
 * instance lazily and, on each call, tries to attach it to AdSdkManager's Application, registering
 * for lifecycle callbacks at most once.
 */
package ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.launch.host.AdSdkManager;

/**
 * Tells its LifecycleListeners when the app comes to the foreground (the first activity starts) or goes to the
 * background (the last one stops). It follows the activities of the host's Application.
 */
public class EventBus2 implements Application.ActivityLifecycleCallbacks {
    private static EventBus2 instance;
    private final List<LifecycleListener> listeners = new ArrayList<>();
    private Application application;
    private int started;

    public static synchronized EventBus2 getDefault() {
        if (instance == null) {
            instance = new EventBus2();
        }
        // Repeated on every call: attach ignores a null Application, so a call made before one is
        // available leaves a later call to register.
        instance.attach(AdSdkManager.getInstance().getApplication());
        return instance;
    }

    void attach(Application app) {
        if (application == null && app != null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void register(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void post(boolean isForeground) {
        List<LifecycleListener> copy;
        synchronized (this) {
            // Snapshot taken under the lock, so a listener can register during a callback without
            // disturbing this loop.
            copy = new ArrayList<>(listeners);
        }
        for (LifecycleListener l : copy) {
            l.onStateChanged(isForeground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the 0-to-1 start posts; with one activity running, a second start
        // takes the count from 1 to 2 silently.
        if (started++ == 0) {
            post(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when an activity that started before
        // registration stops.
        if (started > 0 && --started == 0) {
            post(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
