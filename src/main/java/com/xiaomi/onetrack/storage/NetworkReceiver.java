package com.xiaomi.onetrack.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity broadcasts for the upload handler: the sticky one delivered at registration is skipped, later ones reschedule uploads.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!RetryHandler.getRegistered(handler).getAndSet(true)) {
            return;
        }
        new ScheduleTask(this).run();
    }
}
