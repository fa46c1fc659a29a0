/*
 * Checks that NamedTask.run calls doWork once. An exception thrown by doWork is logged at error
 * level, with the task's name in the tag, instead of reaching the caller.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NamedTaskTest {
    @Test
    public void runsItsWorkAndLogsAFailureInsteadOfThrowing() {
        final AtomicInteger runs = new AtomicInteger();
        new NamedTask("Upload", "send events") {
            @Override
            public void doWork() {
                runs.incrementAndGet();
            }
        }.run();
        assertEquals(1, runs.get());

        // Clear earlier output so the search below sees only this task's logs.
        ShadowLog.clear();
        new NamedTask("Upload", "send events") {
            @Override
            public void doWork() throws Exception {
                throw new java.io.IOException("disk full");
            }
        }.run();
        ShadowLog.LogItem logged = null;
        // Keeps the last log entry whose message contains the exception text; if none matches, the
        // asserts below fail.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("disk full")) {
                logged = item;
            }
        }
        assertEquals(Log.ERROR, logged.type);
        assertTrue(logged.tag.contains("Upload"));
    }
}
