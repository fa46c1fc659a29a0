/*
 * Tests AdRequestQueue on its own transport. The first test enqueues one item and waits on a latch
 * for its callback. It expects exactly one error, carrying the null-response code. The second
 * enqueues twelve items whose callbacks all block on a shared gate. While ten are held it reads
 * the active and pending lists under the queue's lock, then opens the gate and polls until both
 * lists are empty.
 */
package ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.model.AdRequestItem;
import app.model.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest {

    @Test
    public void failedRequestEndsInItsErrorCallbackWithTheCode() throws Exception {
        // A thread-safe list, since the callback may run off the test thread.
        final List<AdError> errors = new CopyOnWriteArrayList<>();
        // Either callback counts down, so a success also ends the wait but then fails the
        // error-count check.
        final CountDownLatch done = new CountDownLatch(1);
        AdRequestItem item = new AdRequestItem();
        item.key = "pos";
        // errorCode holds the item's load callback object, not a number.
        item.errorCode = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                done.countDown();
            }

            @Override
            public void onError(AdError adError) {
                errors.add(adError);
                done.countDown();
            }
        };
        new AdRequestQueue().enqueue(item);
        // The wait is bounded at five seconds; false means no callback arrived at all.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // the ad server's address is hidden: the request gets no answer
        assertEquals(1, errors.size());
        assertEquals(Error.NULL_RESPONSE.value(), errors.get(0).getCode());
    }

    @Test
    public void atMostTenRequestsRunAtOnce() throws Exception {
        final AdRequestQueue queue = new AdRequestQueue();
        // Reaches zero only once ten callbacks are running at the same time, all held at the gate.
        final CountDownLatch entered = new CountDownLatch(10);
        final CountDownLatch gate = new CountDownLatch(1);
        // Needs all twelve: the two pending items can only run after held ones return.
        final CountDownLatch finished = new CountDownLatch(12);
        for (int i = 0; i < 12; i++) {
            AdRequestItem item = new AdRequestItem();
            item.key = "pos" + i;
            item.errorCode = new AdLoadCallback() {
                @Override
                public void onAdsLoaded(List<BaseAdInfo> ads) {
                    hold();
                }

                @Override
                public void onError(AdError adError) {
                    hold();
                }

                // Records entry, then waits at the gate for at most five seconds, so a gate that
                // never opens still lets the test end; an interrupt is swallowed and still counted
                // as finished.
                private void hold() {
                    entered.countDown();
                    try {
                        gate.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    finished.countDown();
                }
            };
            queue.enqueue(item);
        }
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        // Leaves a moment for an eleventh item to start if the limit were not kept, before the
        // counts are read.
        Thread.sleep(100);
        // Both lists are read while holding the queue's lock, so they are seen together in one
        // state.
        synchronized (queue) {
            assertEquals(10, queue.activeQueue.size());
            assertEquals(2, queue.pendingQueue.size());
        }
        gate.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // A callback returning does not mean the queue has already moved the item out, so the
        // active list is polled every 10 ms for up to two seconds.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            synchronized (queue) {
                if (queue.activeQueue.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        synchronized (queue) {
            assertEquals(0, queue.activeQueue.size());
            assertEquals(0, queue.pendingQueue.size());
        }
    }
}
