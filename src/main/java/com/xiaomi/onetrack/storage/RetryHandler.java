/*
 * Drives uploads by message type on its looper: requestMessage posts a type either at once or
 * after its configured interval, and handleMessage calls UploadManager.uploadByType for that type.
 * A failed upload arms one MSG_CHECK message after retryDelay, and scheduleRetry then retries type
 * 2 with a growing delay until it succeeds. While a MSG_CHECK is pending, requestMessage drops new
 * requests, so the backoff loop owns scheduling until it resets. The constructor registers a
 * NetworkReceiver whose callbacks run on this handler's thread.
 */
package com.xiaomi.onetrack.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecrypter;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

public class RetryHandler extends Handler {

    private static final String TAG = null;

    /**
     * Any what-code other than this one is treated as an upload type by handleMessage, so
     * MSG_CHECK must not collide with a type value.
     */
    private final int MSG_CHECK = 1000;

    private static final int SHORT_DELAY_MS = 5000;
    private final int INITIAL_DELAY_MS = 10000;
    private static final int MEDIUM_DELAY_MS = 15000;

    private final int MAX_BACKOFF_MS = 1200000;
    private static final int MAX_DELAY_MS = 1200000;

    /**
     * Starts at 10000 ms and is doubled per failed check: 10000, 20000, …, 640000, then 1280000 is
     * capped to 1200000. It is changed only in scheduleRetry, on the looper thread.
     */
    private int retryDelay = INITIAL_DELAY_MS;

    private AtomicBoolean registered = new AtomicBoolean(false);

    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        // Registration happens once, at construction; if AppContext.getContext() is null, it is
        // skipped with no log.
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    private void registerReceiver(Context context) {
        if (context == null) return;

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 207));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's looper rather than the main thread; the null permission puts no limit on
            // who may send the broadcast.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger.debug(StringDecrypter.decrypt(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 75) + e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // If any condition holds, the message is dropped without rescheduling, including a
        // MSG_CHECK, which ends the backoff loop until a new failure arms it again.
        if (!Config.isReportable()
                || !Config.checkNetwork()
                || Config.isEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 45),
                    StringDecrypter.decrypt(new byte[]{}, 4) + Config.isReportable() +
                            StringDecoder.decode(new byte[]{}, 135) + Config.checkNetwork() +
                            StringDecoder.decode(new byte[]{}, 103) + Config.isEnabled());
            return;
        }

        int typeMsg = msg.what;
        if (typeMsg == MSG_CHECK) {
            scheduleRetry();
            return;
        }

        boolean success = UploadManager.getInstance().uploadByType(typeMsg);
        Logger.debug(StringDecoder.decode(new byte[]{}, 173),
                StringDecrypter.decrypt(new byte[]{}, 171) + success +
                        StringDecrypter.decrypt(new byte[]{}, 109) + typeMsg);
        if (!success) {
            Logger.debug(StringDecrypter.decrypt(new byte[]{}, 90),
                    StringDecrypter.decrypt(new byte[]{}, 17));
            // At most one check is pending; later failures neither add another nor move the
            // existing one.
            if (!hasMessages(MSG_CHECK)) {
                sendEmptyMessageDelayed(MSG_CHECK, retryDelay);
                Logger.debug(StringDecrypter.decrypt(new byte[]{}, 89),
                        StringDecrypter.decrypt(new byte[]{}, 2) + retryDelay);
            }
        }
    }

    public void checkAsync() {
        // The check runs on the executor, off this handler's thread.
        TaskExecutor.execute(new CheckTask(this));
    }

    private void scheduleMessage(int type, long delay) {
        // Removing first leaves at most one pending message per type, and a repeat call restarts
        // the delay from now.
        removeMessages(type);
        Logger.debug(StringDecoder.decode(new byte[]{}, 10),
                StringDecoder.decode(new byte[]{}, 234) + type +
                        StringDecoder.decode(new byte[]{}, 58) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    // Doubles the retry delay on failure, capped at MAX_DELAY_MS; resets it on success.
    private void scheduleRetry() {
        // The retry always uploads type 2, whichever type first failed.
        if (!UploadManager.getInstance().uploadByType(2)) {
            // Clears any check posted in the meantime so the loop keeps a single pending message.
            removeMessages(MSG_CHECK);
            retryDelay *= 2;
            if (retryDelay > MAX_DELAY_MS) {
                retryDelay = MAX_DELAY_MS;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 185),
                    StringDecoder.decode(new byte[]{}, 69) + retryDelay);
            sendEmptyMessageDelayed(MSG_CHECK, retryDelay);
        } else {
            // No new check is posted on success, so requestMessage accepts requests again.
            retryDelay = INITIAL_DELAY_MS;
            Logger.debug(StringDecrypter.decrypt(new byte[]{}, 41),
                    StringDecoder.decode(new byte[]{}, 57));
        }
    }

    public void requestMessage(int typeMsg, boolean immediately) {
        // While the backoff loop is active, new requests are discarded, not queued.
        if (hasMessages(MSG_CHECK)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 122),
                    StringDecoder.decode(new byte[]{}, 231) + typeMsg);
            return;
        }

        // Immediate requests replace a pending one; a non-immediate request leaves an already
        // pending message alone, so its timer is not pushed back.
        if (immediately) {
            removeMessages(typeMsg);
        }

        if (!hasMessages(typeMsg)) {
            long delayMs;

            if (immediately) {
                delayMs = 0;
            } else {
                delayMs = Config.getInterval(typeMsg);
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, 191),
                    StringDecrypter.decrypt(new byte[]{}, 137) + typeMsg +
                            StringDecrypter.decrypt(new byte[]{}, 65) + delayMs);
            scheduleMessage(typeMsg, delayMs);
        }
    }
}
