/*
 * Counts ad events and requests, sends milestone and alert messages through two reporting
 * libraries, and writes debug logs. trackEvent raises the totals, watches for nine events in a
 * short span and sends milestone messages. For events that pass shouldTrack, it then records a hit
 * in a sixteen-slot ring buffer and raises a blocked alert once six slots hold hits. releaseSlot
 * writes an empty outcome into the same buffer, which lowers the strike count when it overwrites a
 * hit. trackRequest keeps a separate windowed counter that raises a burst alert, and every alert
 * goes through sendMessage to sendEvent.
 */
package ad.feed;

import android.text.TextUtils;

import com.talmetec.EventReporter;
import com.timing.TimeSource;

import app.launch.host.StatsReporter;
import app.singleton.SingletonBase;
import app.util2.DebugLog;

import core.strings.ByteStringDecoder;
import core.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends SingletonBase {
    public static final EventTracker INSTANCE = new EventTracker();

    /**
     * Raised on every trackEvent call before any filtering, so the milestones also count events
     * that shouldTrack rejects.
     */
    public int eventTotal;
    public int hitCount;
    public ArrayList<Long> timestamps = new ArrayList<>();

    private static final int BUFFER_SIZE = 16;
    private static final int STRIKE_LIMIT = 6;
    private static final int STRIKE_HIT_VALUE = 2;
    private static final int STRIKE_EMPTY_VALUE = 1;

    // Ring buffer of the last BUFFER_SIZE outcomes: STRIKE_HIT_VALUE or STRIKE_EMPTY_VALUE
    public final int[] slots = new int[BUFFER_SIZE];
    /**
     * Next write position; the slot index is sequence modulo BUFFER_SIZE, so writes wrap after
     * every 16.
     */
    public int sequence = 0;
    /**
     * Always equals the number of slots holding STRIKE_HIT_VALUE, because each write adjusts it by
     * the change at the slot it overwrites.
     */
    public int strikes = 0;

    public int windowCount = 0;
    public long windowStart = 0;
    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Milestones match exact counts, so each message goes out once, on the call that reaches that
     * count; for example, the twentieth trackEvent call sends the first total message.
     */
    public void sendStatus(boolean hit) {
        switch (eventTotal) {
            case 20:
                sendMessage(StringDecoder.decode(new byte[]{}, 86));
                break;
            case 30:
                sendMessage(ByteStringDecoder.decode(new byte[]{}, 141));
                break;
            case 40:
                sendMessage(StringDecoder.decode(new byte[]{}, 157));
                break;
            case 50:
                sendMessage(StringDecoder.decode(new byte[]{}, 151));
                break;
        }
        // A non-hit maps to 0, which matches no case, so hit milestones fire only on the call that
        // brings hitCount to 10, 20 or 30.
        switch (hit ? hitCount : 0) {
            case 10:
                sendMessage(ByteStringDecoder.decode(new byte[]{}, 247));
                break;
            case 20:
                sendMessage(ByteStringDecoder.decode(new byte[]{}, 119));
                break;
            case 30:
                sendMessage(StringDecoder.decode(new byte[]{}, 199));
                break;
        }
    }

    /**
     * Rejects null or empty input and any event whose lowercase form contains one of three fixed
     * substrings; everything else is tracked.
     */
    public final boolean shouldTrack(String event) {
        if (TextUtils.isEmpty(event)) return false;
        String lower = event.toLowerCase();
        if (lower.contains(StringDecoder.decode(new byte[]{}, 167))) return false;
        if (lower.contains(ByteStringDecoder.decode(new byte[]{}, 248))) return false;
        return !lower.contains(StringDecoder.decode(new byte[]{}, 55));
    }

    public final void reportBlocked() {
        sendMessage(ByteStringDecoder.decode(new byte[]{}, 92));
        DebugLog.logDebugMessage(
                ByteStringDecoder.decode(new byte[]{}, 22),
                ByteStringDecoder.decode(new byte[]{}, 230)
        );
    }

    /**
     * The StatsReporter call sits outside the try, so its exceptions propagate, while a failure in
     * EventReporter is swallowed after StatsReporter has already reported.
     */
    public void sendEvent(String event, Map<String, String> details) {
        if (details != null) StatsReporter.report(event, details);
        else StatsReporter.reportEvent(event);
        try {
            Map<String, Object> params = new HashMap<>();
            // With null details, an empty map is passed on.
            if (details != null) params.putAll(details);
            EventReporter.reportEventWithParams(event, params);
        } catch (Exception ignored) {}
    }

    public void reportDetails(Map<String, String> details) {
        sendEvent(ByteStringDecoder.decode(new byte[]{}, 177), details);
        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 108));
    }

    public final void reportBurst() {
        sendMessage(ByteStringDecoder.decode(new byte[]{}, 173));
        DebugLog.logDebugMessage(
                ByteStringDecoder.decode(new byte[]{}, 32),
                StringDecoder.decode(new byte[]{}, 2)
        );
    }

    public void sendMessage(String event) {
        sendEvent(event, null);
    }

    /**
     * Every call feeds the counters, timestamps and milestones, but only events that pass
     * shouldTrack reach the strike buffer.
     */
    public void trackEvent(String event) {
        eventTotal++;
        boolean hit = event.equals(StringDecoder.decode(new byte[]{}, 37));
        if (hit) hitCount++;

        // Keeps up to 9 timestamps; reports when 9 events fall within 180 time units
        if (timestamps.size() < 9) {
            timestamps.add(TimeSource.getElapsedRealtime());
        } else if (timestamps.size() == 9) {
            long first = timestamps.get(0);
            // The check runs on the call after nine stamps are stored. With stamps from 0 to 160
            // and a call at 170, the gap of 170 is within 180, so the list is emptied and a
            // message sent; otherwise the oldest stamp slides out.
            if (TimeSource.getElapsedRealtime() - first <= 180) {
                timestamps.clear();
                sendMessage(ByteStringDecoder.decode(new byte[]{}, 96));
            } else {
                timestamps.remove(0);
                timestamps.add(TimeSource.getElapsedRealtime());
            }
        }

        sendStatus(hit);
        if (!shouldTrack(event)) {
            return;
        }

        synchronized (slots) {
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 48),
                    ByteStringDecoder.decode(new byte[]{}, 68) + sequence +
                            StringDecoder.decode(new byte[]{}, 213) + strikes);

            int prevIndex = sequence % BUFFER_SIZE;
            // prevIndex is the slot about to be overwritten, so a strike is added only when a hit
            // replaces a non-hit; a hit written over a hit leaves the count unchanged.
            if (slots[prevIndex] != STRIKE_HIT_VALUE) strikes++;

            slots[sequence % BUFFER_SIZE] = STRIKE_HIT_VALUE;
            sequence++;

            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 44),
                    StringDecoder.decode(new byte[]{}, 86) + sequence +
                            ByteStringDecoder.decode(new byte[]{}, 22) + strikes);

            // With a fresh buffer, six tracked events in a row fill slots 0 to 5 with hits and
            // trigger the alert on the sixth.
            if (strikes >= STRIKE_LIMIT) {
                reportBlocked();
                sequence = 0;
                strikes = 0;
                // Zeroes the buffer in place by copying a new array over it, which keeps the final
                // slots reference that the lock synchronizes on.
                System.arraycopy(new int[BUFFER_SIZE], 0, slots, 0, BUFFER_SIZE);
            }
        }
    }

    public void trackRequest(String request) {
        if (!shouldTrack(request)) {
            return;
        }

        DebugLog.logDebugVerbose(
                ByteStringDecoder.decode(new byte[]{}, 111),
                StringDecoder.decode(new byte[]{}, 104) + windowCount +
                        ByteStringDecoder.decode(new byte[]{}, 167) + windowStart
        );

        // Restart the one-minute window when it has expired or the clock went backwards
        long delta = TimeSource.getElapsedRealtime() - windowStart;
        // windowStart begins at 0, so the first request restarts the window whenever the clock
        // already reads more than 60000.
        if (delta > 60000 || delta < 0) {
            windowStart = TimeSource.getElapsedRealtime();
            windowCount = 0;
        }

        // Because of the pre-increment, the 101st request inside one window is the one that alerts
        // and restarts the window.
        if (++windowCount > 100) {
            windowStart = TimeSource.getElapsedRealtime();
            windowCount = 0;
            reportBurst();
        }
    }

    /**
     * Records an empty outcome; overwriting a slot that is empty or zero leaves strikes unchanged.
     */
    public void releaseSlot(String event) {
        if (!shouldTrack(event)) {
            return;
        }
        synchronized (slots) {
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 218),
                    ByteStringDecoder.decode(new byte[]{
                            108, 102, 113, 85, 47, 89, 110, 109, 108, 77, 101, 118,
                            119, 76, 101, 88, 116, 53, 102, 48, 109, 80, 71, 83,
                            43, 98, 106, 87, 115, 117, 71, 74, 53, 112, 72, 83,
                            118, 99, 105, 109, 48, 113, 71, 66, 118, 74, 119, 61, 10
                    }, 248) + sequence +
                            ByteStringDecoder.decode(new byte[]{}, 134) + strikes);

            int prevIndex = sequence % BUFFER_SIZE;
            // Keeps strikes equal to the number of hit slots; it cannot go below zero, since it
            // only decrements on a slot that was counted as a hit.
            if (slots[prevIndex] == STRIKE_HIT_VALUE) strikes--;

            slots[sequence % BUFFER_SIZE] = STRIKE_EMPTY_VALUE;
            sequence++;
        }
    }
}
