/*
 * Checks Logger's output as Robolectric's ShadowLog captures it. The tests cover which levels are
 * written with debug off, how debugAll joins its arguments with debug on, that long messages are
 * split into 3000-character pieces, and that an address in a throwable's message does not reach
 * the log. setUp saves the static logLevel and clears the captured logs, and tearDown restores the
 * level, because the tests change Logger's static settings.
 */
package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private int savedLevel;

    @Before
    public void setUp() {
        // Saved here so tearDown can restore it whatever the test changed.
        savedLevel = Logger.logLevel;
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Logger.logLevel = savedLevel;
    }

    /**
     * Matches by substring and skips entries with a null message, since Logger may add text around
     * the message.
     */
    private static List<ShadowLog.LogItem> logsWith(String text) {
        List<ShadowLog.LogItem> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                found.add(item);
            }
        }
        return found;
    }

    @Test
    public void logsUpToItsLevel() {
        Logger.setDebugEnabled(false);
        Logger.error("Target", "an error");
        Logger.warn("Target", "a warning");
        Logger.info("Target", "some info");
        Logger.debug("Target", "debug detail");

        // With debug off, error and warn are written at their Log levels, while info and debug are
        // not written at all.
        assertEquals(Log.ERROR, logsWith("an error").get(0).type);
        assertEquals(Log.WARN, logsWith("a warning").get(0).type);
        assertTrue(logsWith("some info").isEmpty());
        assertTrue(logsWith("debug detail").isEmpty());
        // contains, not equals, so a prefix that Logger adds to the tag still passes.
        assertTrue(logsWith("an error").get(0).tag.contains("Target"));

        Logger.setDebugEnabled(true);
        // The arguments "a", 1, null and "b" are expected to join into "a1b", so the null adds
        // nothing.
        Logger.debugAll("Target", "a", 1, null, "b");
        assertEquals(Log.DEBUG, logsWith("a1b").get(0).type);
    }

    @Test
    public void splitsLongTextIntoChunksOf3000() {
        StringBuilder sb = new StringBuilder();
        // Builds 7000 letters cycling a to z through i % 26, so each chunk's content is
        // predictable.
        for (int i = 0; i < 7000; i++) {
            sb.append((char) ('a' + i % 26));
        }
        Logger.error("Target", sb.toString());

        List<ShadowLog.LogItem> parts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains("Target")) {
                parts.add(item);
            }
        }
        // 7000 = 3000 + 3000 + 1000, so three entries under the tag, with the last one 1000
        // characters long.
        assertEquals(3, parts.size());
        assertEquals(3000, parts.get(0).msg.length());
        assertEquals(1000, parts.get(2).msg.length());
        // Joining the three pieces gives back the original text, so nothing is lost or repeated at
        // the chunk boundaries.
        assertEquals(sb.toString(), parts.get(0).msg + parts.get(1).msg + parts.get(2).msg);
    }

    @Test
    public void masksAddressesInStackTraces() {
        Logger.errorWithThrowable("Target", "request failed",
                new java.net.ConnectException("connect to 192.168.10.20 refused"));
        // The logged text keeps the rest of the message, such as "refused", but the dotted address
        // must not appear.
        String logged = logsWith("request failed").get(0).msg;
        assertTrue(logged.contains("refused"));
        assertFalse(logged.contains("192.168.10.20"));
    }
}
