/*
 * Turns every received broadcast into an MSG_UPLOAD message on the Scheduler's handler. The
 * message is then handled on that handler's thread rather than inside onReceive, and the intent's
 * contents are never read.
 */
package com.xiaomi.onetrack.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SchedulerReceiver extends BroadcastReceiver {
    public final Scheduler scheduler;

    public SchedulerReceiver(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Scheduler.getHandler(scheduler).sendEmptyMessage(Scheduler.MSG_UPLOAD);
    }
}
