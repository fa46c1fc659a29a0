/*
 * Runnable that works through the given receiver's handler: it first starts the handler's async
 * check, then, if the network is available, posts upload types 0, 1 and 2, each after its
 * configured interval. Any exception during the network check or posting is logged and swallowed.
 */
package com.xiaomi.onetrack.storage;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecrypter;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class ScheduleTask implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleTask(NetworkReceiver networkReceiver) {
        receiver = networkReceiver;
    }

    @Override
    public void run() {
        // Runs before and regardless of the network check.
        receiver.handler.checkAsync();
        try {
            boolean isAvailable = NetworkUtils.isNetworkAvailable();
            Logger.debug(StringDecrypter.decrypt(new byte[]{(byte)62,(byte)78,(byte)34,(byte)77,(byte)44,(byte)72,(byte)28,(byte)117,(byte)24,(byte)125,(byte)15}, 107),
                    StringDecoder.decode(new byte[]{}, 225) + isAvailable);
            if (isAvailable) {
                for (int i : new int[]{0, 1, 2}) {
                    int interval = Config.getInterval(i);
                    // Unlike requestMessage, this skips the pending-check gate and keeps an
                    // existing message of the same type with its original timer.
                    if (!receiver.handler.hasMessages(i)) {
                        receiver.handler.sendEmptyMessageDelayed(i, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 178),
                    StringDecoder.decode(new byte[]{}, 81) + e);
        }
    }
}
