/*
 * Runs posted runnables in order on one dedicated background HandlerThread, created on the first
 * post.
 */
package com.xiaomi.onetrack.storage;

import android.os.Handler;
import android.os.HandlerThread;

import guard.strings.codec.runtime.decoders.StringDecoder;

public class WorkerHandler {
    private static Handler handler = null;
    private static String threadName = StringDecoder.decode(new byte[]{}, 84);
    private static final String tag = StringDecoder.decode(new byte[]{}, 110);

    /**
     * Private, so post is its only caller; the second check under the lock keeps to a single
     * thread when first posts race.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // HandlerThread.getLooper waits until the started thread has prepared its
                    // looper, so the handler gets a live looper.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
