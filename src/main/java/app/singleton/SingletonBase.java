/*
 * Keeps one lazily created instance per class in a shared map that is guarded by locking on the
 * map itself, so concurrent first requests build only one. Subclasses also get an empty
 * activity-creation hook.
 */
package app.singleton;

import android.app.Activity;

import java.util.HashMap;

/**
 * Base of the app's singletons: one instance per subclass, created on first request through its no-arg constructor.
 */
public abstract class SingletonBase {
    private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<>();

    public static Object getInstance(Class<?> cls) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(cls);
            if (instance == null) {
                try {
                    java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
                    // setAccessible lets a private no-arg constructor be used, so subclasses can
                    // hide theirs.
                    ctor.setAccessible(true);
                    instance = ctor.newInstance();
                } catch (Exception e) {
                    // A class without a no-arg constructor, or whose constructor throws, fails
                    // here with nothing cached, so the next call tries again.
                    throw new IllegalStateException(e);
                }
                INSTANCES.put(cls, instance);
            }
            return instance;
        }
    }

    public void activityOnCreate(Activity activity) {
    }
}
