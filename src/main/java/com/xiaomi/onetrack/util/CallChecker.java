package com.xiaomi.onetrack.util;

import android.os.Looper;

/**
 * Device ids are read off the main thread only.
 */
public class CallChecker {
    public static boolean isDisallowed() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
