/*
 * Holds a monitor and a Context; run passes that Context to the static
 * ConnectivityMonitor.register, so whoever posts the task picks the thread that registers.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/**
 * Registers the connectivity receiver off the caller's thread.
 */
public class MonitorInitTask implements Runnable {
    public final ConnectivityMonitor monitor;
    public final Context context;

    public MonitorInitTask(ConnectivityMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        ConnectivityMonitor.register(context);
    }
}
