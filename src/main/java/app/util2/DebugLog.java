/*
 * Forwards every call to the shared LogManager's println with no throwable, except
 * logDebugThrowable, which passes its Throwable along. Method i logs at INFO priority and all the
 * others at DEBUG, so logDebug, logDebugVerbose, logDebugMessage and d produce the same output for
 * the same tag and message.
 */
package app.util2;

import android.util.Log;

import app.logging.LogManager;

/**
 * 打印日志类
 *
 */
public final class DebugLog {

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void logDebugVerbose(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void logDebugThrowable(String tag, String msg, Throwable tr) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, tr);
    }

    public static void logDebugMessage(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        LogManager.getInstance().println(Log.INFO, tag, msg, null);
    }
}
