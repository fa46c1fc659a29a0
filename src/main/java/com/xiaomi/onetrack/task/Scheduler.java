/*
 * Runs upload work on a dedicated HandlerThread that is created together with the singleton.
 * requestUpload queues message 0 after the delay Config gives for type 0. Handling any message
 * other than MSG_UPLOAD calls EventUploader.uploadEvents on that thread. A MSG_UPLOAD message
 * instead checks the network and, when connected, queues message 0 one second later. The
 * constructor also registers SchedulerReceiver for one action, so the first getInstance call
 * starts both the thread and the receiver.
 */
package com.xiaomi.onetrack.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import strings.runtime.internal.codec.decode.ByteStringDecoder;
import strings.runtime.internal.codec.decode.StringDecoder;

public class Scheduler {
    private static final String TAG = null;
    /**
     * Message code for network-triggered requests; every other what value, including 0, runs an
     * upload.
     */
    static final int MSG_UPLOAD = 10;

    private ScheduleHandler handler;

    private Scheduler() {

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread thread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 124));
        thread.start();
        this.handler = new ScheduleHandler(thread.getLooper());
        this.registerReceiver(AppContext.getContext());

    }

    /**
     * Static accessor that takes the instance as an argument and hands back its handler.
     */
    public static Scheduler.ScheduleHandler getHandler(Scheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        // Queues message 0 with its configured delay, or only logs if a message 0 is already
        // pending, so repeated requests don't push the upload further out.
        this.handler.schedule(0);
    }

    private static volatile Scheduler INSTANCE = null;

    /**
     * Double-checked locking; because INSTANCE is volatile, a thread that reads it as non-null
     * also sees a fully constructed Scheduler.
     */
    public static Scheduler getInstance() {
        if (INSTANCE == null) {
            synchronized (Scheduler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Scheduler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Field initializers run before the constructor body, so receiver is already set when
     * registerReceiver uses it.
     */
    private BroadcastReceiver receiver = new SchedulerReceiver(this);

    private void registerReceiver(Context context) {
        // Without a context the receiver is not registered, but the handler thread still works.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ByteStringDecoder.decode(new byte[]{}, 0));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 244) + e);
        }
    }

    public static final class ScheduleHandler extends Handler {

        public ScheduleHandler(Looper looper) {
            super(looper);
        }

        public void schedule(int type) {
            if (!this.hasMessages(type)) {
                long interval = Config.getInterval(type);
                Logger.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 181) + type + ByteStringDecoder.decode(new byte[]{}, 90) + interval);
                this.scheduleDelayed(type, interval);
            } else {
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 190) + type);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are handled one at a time on the HandlerThread's looper, so upload runs
            // never overlap.
            super.handleMessage(msg);
            Logger.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 61) + msg.what);
            if (msg.what == MSG_UPLOAD) {
                // Only schedule the upload once the network is available
                boolean connected = NetworkUtils.isNetworkAvailable();
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 17) + connected);
                if (connected) {
                    // Replaces any pending message 0 with one due in 1000 ms. For example, a
                    // network request arriving during a long configured delay brings the upload
                    // forward to one second.
                    this.scheduleDelayed(0, 1000L);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // Passing null removes every pending callback and message of this handler.
            this.removeCallbacksAndMessages(null);
        }

        private void scheduleDelayed(int msgWhat, long delayMills) {
            // Removing first keeps at most one queued message per what value, and the new delay
            // replaces the old one.
            this.removeMessages(msgWhat);
            Logger.log(StringDecoder.decode(new byte[]{}, 26), ByteStringDecoder.decode(new byte[]{}, 246) + msgWhat + StringDecoder.decode(new byte[]{}, 48) + delayMills);
            this.sendEmptyMessageDelayed(msgWhat, delayMills);
        }
    }

}
