package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.storage.WorkerHandler;
import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.strings.runtime.codec.impl.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {
    /** The tag the library's insert step logs a failed write under. */
    private static final String INSERT_TAG = StringDecoder.decode(new byte[]{}, 226);

    @Before
    public void setUp() {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowLog.reset();
    }

    @After
    public void tearDown() {
        OneTrack.setDisable(false);
    }

    @Test
    public void trackedEventIsBuiltAndHandedToTheEventDatabase() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        OneTrackManager.getInstance().trackEvent("level_up", params);
        drain();
        // The event passed the library's validity check and reached the SQLite write; the database's own
        // (hidden) table SQL cannot run here, so the write ends in the insert step's error path.
        assertEquals(1, insertFailures());
    }

    @Test
    public void disabledLibraryStoresNothing() throws Exception {
        OneTrack.setDisable(true);
        OneTrackManager.getInstance().trackEvent("level_up", new HashMap<String, Object>());
        drain();
        assertEquals(0, insertFailures());
    }

    private static int insertFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (INSERT_TAG.equals(item.tag) && item.throwable instanceof SQLiteException) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the library's worker and then its database thread to run what was queued. */
    private static void drain() throws InterruptedException {
        final CountDownLatch worker = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                worker.countDown();
            }
        });
        assertTrue(worker.await(10, TimeUnit.SECONDS));
        final CountDownLatch db = new CountDownLatch(1);
        WorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                db.countDown();
            }
        });
        assertTrue(db.await(10, TimeUnit.SECONDS));
    }
}
