/*
 * Hands each received broadcast, with its intent, to the library's single background thread as an
 * ActionTask, so onReceive does none of the work itself.
 */
package com.xiaomi.onetrack.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ActionTask(this, intent));
    }
}
