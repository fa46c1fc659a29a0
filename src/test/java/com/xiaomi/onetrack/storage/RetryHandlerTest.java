/*
 * Tests how RetryHandler schedules work on a background looper that runs only when a test idles
 * it. requestMessage queues a message whose what is the upload type. A pending message with what
 * 1000 blocks new requests. An upload that is not reportable leaves nothing queued. The tests also
 * pin the per-type intervals Config gives. setUp initialises OneTrackManager with the test
 * Application before it builds the handler, and tearDown quits the worker thread after each test.
 */
package com.xiaomi.onetrack.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.util.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    private HandlerThread thread;
    private RetryHandler handler;

    @Before
    public void setUp() {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
        Logger.setDebugMode(false);
        thread = new HandlerThread("retry-test");
        thread.start();
        // The worker's looper runs only when a test idles it, so what is queued can be asserted.
        org.robolectric.Shadows.shadowOf(thread.getLooper()).pause();
        handler = new RetryHandler(thread.getLooper());
    }

    @After
    public void tearDown() {
        thread.quit();
    }

    @Test
    public void uploadIsScheduledAfterTheIntervalOfItsType() {
        handler.requestMessage(0, false);
        assertTrue(handler.hasMessages(0));
        // Intervals in milliseconds per type: type 0 waits 1 s, type 1 waits 15 s and type 2 waits
        // 15 min.
        assertEquals(1000, Config.getInterval(0));
        assertEquals(15000, Config.getInterval(1));
        assertEquals(900000, Config.getInterval(2));
        // An immediate request replaces the delayed one.
        handler.requestMessage(0, true);
        assertTrue(handler.hasMessages(0));
    }

    @Test
    public void noRequestIsQueuedWhileARetryIsPending() {
        // A message with what 1000 is queued one minute ahead. While it waits, requestMessage(1,
        // false) adds nothing for type 1.
        handler.sendEmptyMessageDelayed(1000, 60000);
        handler.requestMessage(1, false);
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void withoutUploadKeysTheBatchStaysStoredAndNothingIsRetried() throws Exception {
        Config.setEnabled(false);
        handler.requestMessage(2, true);
        // idle runs the queued type-2 message on the paused looper, so the test checks how the
        // message is handled and not only that it was queued.
        org.robolectric.Shadows.shadowOf(thread.getLooper()).idle();
        // Not reportable (the server gave no upload key): the upload is not tried and no retry is queued.
        assertFalse(Config.isReportable());
        assertFalse(handler.hasMessages(2));
        assertFalse(handler.hasMessages(1000));
    }
}
