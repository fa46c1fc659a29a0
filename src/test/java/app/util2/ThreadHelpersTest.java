/*
 * Checks the thread helpers under Robolectric's paused main looper. ThreadUtils.runOnUiThread runs
 * at once on the main thread and posts when called from another thread. MainThread.postDelayed
 * waits its full delay on the looper clock. TaskExecutor runs work on a thread other than the
 * caller's.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.executor.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class ThreadHelpersTest {
    @Test
    public void runOnUiThreadRunsAtOnceOnTheMainThread() {
        AtomicInteger runs = new AtomicInteger();
        // The test runs on the main looper's thread, so the task runs inside the call.
        ThreadUtils.runOnUiThread(runs::incrementAndGet);
        assertEquals(1, runs.get());
    }

    @Test
    public void runOnUiThreadFromAWorkerPostsToTheMainThread() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread worker = new Thread(() -> ThreadUtils.runOnUiThread(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        // After join, the worker has only posted the task; it runs once the main looper idles.
        assertEquals(null, ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void postDelayedWaitsForItsDelay() {
        AtomicInteger runs = new AtomicInteger();
        MainThread.postDelayed(runs::incrementAndGet, 5000);
        // One millisecond short of the 5000 ms delay nothing has run; the next millisecond
        // releases the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
    }

    @Test
    public void taskExecutorRunsOffTheMainThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        TaskExecutor.getInstance().post(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });
        // Wait up to five seconds for the pooled task instead of assuming it has already run.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn.get());
    }
}
