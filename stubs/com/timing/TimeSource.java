// Stand-in for the native clock: hands on to the system's elapsed-realtime clock.
package com.timing;

import android.os.SystemClock;

public final class TimeSource {
    private TimeSource() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
