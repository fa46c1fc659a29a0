/*
 * Lazily starts one background HandlerThread and posts runnables to its looper. The calling
 * thread's id is logged on each post and when the thread is created.
 */
package com.xiaomi.onetrack.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import guard.strings.codec.runtime.decoders.ByteStringDecoder;
import guard.strings.codec.runtime.decoders.StringDecoder;

public class LogHandler {
    private static Handler handler = null;
    private static String threadName = ByteStringDecoder.decode(new byte[]{}, 219);
    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, 247);

    public static void ensureHandler() {
        // The unlocked check skips the lock once the handler exists; the locked recheck stops two
        // racing first callers from starting two threads.
        if (handler == null) {
            synchronized (LogHandler.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 64) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 231), ByteStringDecoder.decode(new byte[]{}, 158) + Thread.currentThread().getId());
        // Because post creates the handler itself, callers need no setup; runnables then run one
        // at a time in post order on that thread.
        ensureHandler();
        handler.post(runnable);
    }
}
