package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's background worker: tasks run one after another on a single thread.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        try {
            EXECUTOR.execute(runnable);
        } catch (Exception e) {
            Logger.e("TaskExecutor", "execute failed", e);
        }
    }
}
