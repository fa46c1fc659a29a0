/*
 * Checks how DebugLog output reaches LogManager's printers. With a custom printer set, a debug
 * line arrives whole with DEBUG priority. With none, a long message goes to the logcat printer
 * split into pieces. Both printers are public fields of the singleton, so the test puts them back
 * in tearDown and in a finally block.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLog;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    @After
    public void tearDown() {
        LogManager.getInstance().printer = null;
    }

    @Test
    public void debugLogReachesThePrinterInChunks() {
        final List<String> printed = new ArrayList<>();
        final List<Integer> priorities = new ArrayList<>();
        LogManager.getInstance().printer = new LogPrinter() {
            @Override
            public void print(int priority, String tag, String msg, Throwable tr) {
                priorities.add(priority);
                printed.add(tag + ":" + msg);
            }
        };
        // The custom printer receives the tag and message unchanged, at DEBUG priority.
        DebugLog.logDebug("Tag", "hello");
        assertEquals("Tag:hello", printed.get(0));
        assertEquals(Integer.valueOf(Log.DEBUG), priorities.get(0));

        // A message of 6500 characters, long enough to be split.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6500; i++) {
            sb.append('x');
        }
        // With the custom printer cleared, output falls through to the logcat printer.
        LogManager.getInstance().printer = null;
        final List<Integer> lengths = new ArrayList<>();
        LogManager.getInstance().logcatPrinter = new LogcatPrinter() {
            @Override
            public void print(int priority, String tag, String msg, Throwable tr) {
                lengths.add(msg.length());
            }
        };
        try {
            DebugLog.logDebugMessage("Tag", sb.toString());
        } finally {
            // Restore a plain LogcatPrinter so the recording stub does not leak into other tests
            // that share the singleton.
            LogManager.getInstance().logcatPrinter = new LogcatPrinter();
        }
        // The 6500 characters arrive as one 3000-character piece followed by the remaining 3500.
        assertEquals(2, lengths.size());
        assertEquals(3000, (int) lengths.get(0));
        assertEquals(3500, (int) lengths.get(1));
    }
}
