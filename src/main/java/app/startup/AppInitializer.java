/*
 * Runs the app's startup steps by building a fixed list of Initializer classes on first use,
 * creating each by reflection and scheduling it on the main thread or the IO executor. Scheduling
 * does not wait, so initAll returns before any step runs and steps on different threads may finish
 * in any order.
 */
package app.startup;

import android.app.Application;

import app.device.util.Logger;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.util2.DebugLog;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AppInitializer {
    public static List<Class<? extends Initializer>> initializers;

    /**
     * Built on the first call and reused after that; the order of the adds is the order in which
     * steps are scheduled.
     */
    public static List<Class<? extends Initializer>> getInitializers() {
        if (null == initializers) {
            initializers = new ArrayList<>();
            initializers.add(WebInitializer.class);
            initializers.add(SdkInitializer.class);
            initializers.add(StatisticsInitializer.class);
            initializers.add(ReceiverInitializer.class);
            initializers.add(PrivacyInitializer.class);
        }
        return initializers;
    }

    /**
     * 初始化所有的启动项
     */
    public static void initAll(Application app) {
        for (Class<? extends Initializer> i : getInitializers()) {
            if (i == null) {
                continue;
            }

            Initializer init = null;
            try {
                // Needs an accessible no-argument constructor; a class that cannot be created is
                // logged with the exception message and skipped.
                init = i.newInstance();
            } catch (Exception ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 87), ex.getMessage());
            }

            if (init == null) {
                continue;
            }

            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 87), i.getName());
            // isAsync true posts the step to the main thread and false hands it to the IO pool;
            // WebInitializer and ReceiverInitializer return false and run on the pool, the other
            // three on the main thread.
            if (init.isAsync()) {
                runOnMainThread(init,app);
            } else {
                runOnExecutor(init,app);
            }
        }
    }

    public static void runOnExecutor(final Initializer initializer,final Application application) {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    initializer.init(application);
                }
            }
        });
    }

    public static void runOnMainThread(final Initializer initializer, final Application application) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    initializer.init(application);
                }
            }
        });
    }
}
