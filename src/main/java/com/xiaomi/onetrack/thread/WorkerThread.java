/*
 * Runs posted tasks one at a time, in posting order, on a single lazily started background
 * HandlerThread shared by all callers.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import textguard.runtime.codec.strings.impl.StringDecoder;

public class WorkerThread {
    private static Handler handler;
    private static String handlerThreadName = StringDecoder.decode(new byte[]{}, 159);
    private static final String handlerTag = StringDecoder.decode(new byte[]{}, 5);

    /**
     * Creates the thread and its handler at most once under the class lock. Once started, the
     * thread keeps running, because nothing here quits it.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(handlerThreadName);
                    handlerThread.start();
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
