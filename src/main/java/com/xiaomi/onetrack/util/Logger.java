/*
 * Wraps android.util.Log: error, warning and info calls always log, while debug and verbose calls
 * log only when debugMode is true. The alias methods (debug, log, info, warn, error, logError)
 * forward to the short forms. Messages go through String.valueOf, so a null message logs as
 * "null".
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Log wrapper of the event library: errors, warnings and info always go to logcat, debug lines only in debug mode.
 */
public class Logger {
    private static final String TAG_PREFIX = "Track-";

    /**
     * setDebugMode always sets the four flags together, but d and v read only debugMode. Setting
     * one of the other flags directly therefore changes nothing here. The flags are volatile so
     * other threads see a change without locking.
     */
    public static volatile boolean DEBUG = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean isDebug = false;
    public static volatile boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
        debugEnabled = debug;
        isDebug = debug;
        debugMode = debug;
    }

    /**
     * Prefixes the tag with "Track-". The log methods do not call this and use the tag exactly as
     * passed.
     */
    public static String buildTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static String tag(String tag) {
        return buildTag(tag);
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        d(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
