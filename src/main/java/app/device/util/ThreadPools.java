/*
 * Builds two shared executors once, when the class loads: a bounded pool for background work and a
 * single-thread scheduler at minimum priority.
 */
package app.device.util;

import androidx.annotation.NonNull;

import app.core.text.StringDecoder;
import app.core.text.TextDecoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final ExecutorService IO_EXECUTOR;
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR;

    static {
        // Fewer than four cores count as four, so the core size is never below 5 and the maximum
        // never below 9; with 8 cores the sizes are 9 and 17.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        if (cpuCount < 4) {
            cpuCount = 4;
        }
        int corePoolSize = cpuCount + 1;

        int maximumPoolSize = cpuCount * 2 + 1;

        // ThreadPoolExecutor adds threads past the core size only after this 256-slot queue fills.
        // Once the maximum is also reached, DiscardPolicy drops new tasks silently.
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(256);

        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Each thread is named by a decoded prefix plus a counter starting at 1, and runs
                // two steps above normal priority.
                Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 12) + threadNumber.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY + 2);
                return thread;
            }
        };

        // Threads above the core size exit after one idle second.
        IO_EXECUTOR = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                1L, TimeUnit.SECONDS,
                queue, factory,
                new ThreadPoolExecutor.DiscardPolicy()
        );

        SCHEDULED_EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, TextDecoder.decode(new byte[]{}, 193));
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }
}
