/*
 * Holds a shared cached thread pool for background work and a helper that runs a task on the main
 * thread.
 */
package app.device.util;

import app.device.util2.AdViewUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，统一管理.
 */
public final class ThreadUtils {

    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound on their
     * number.
     */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }


    /**
     * 主线程中执行方法.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs inline before this returns; from other threads it is
        // posted and runs later, after this call has returned.
        if (AdViewUtil.isMainThread()) {
            runnable.run();
        } else {
            AppContext.getMainHandler().post(runnable);
        }
    }
}
