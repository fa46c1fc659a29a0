/*
 * Keeps one monitor per process and listens for connectivity broadcasts. Building the monitor
 * hands a MonitorInitTask, with the application context, to TaskExecutor. init builds the monitor
 * only while instance is null. register works apart from init and registers the one shared static
 * ConnectivityReceiver for two intent actions on every call.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder;

public class ConnectivityMonitor {
    private final static String TAG = ByteStringDecoder.decode(new byte[]{}, 215);
    private static BroadcastReceiver receiver = new ConnectivityReceiver();
    private static ConnectivityMonitor instance;

    private ConnectivityMonitor(Context context) {
        // The application context is passed on rather than the caller's, so the task holds no
        // reference to a short-lived context such as an activity.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new MonitorInitTask(this, appContext));
    }

    public static void init(Context context) {
        if (null == instance) {
            instance = new ConnectivityMonitor(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    /**
     * 注册广播接收器
     */
    private static void registerReceiver(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ByteStringDecoder.decode(new byte[]{}, 131));
        filter.addAction(StringDecoder.decode(new byte[]{}, 6));
        context.registerReceiver(receiver, filter);
    }
}
