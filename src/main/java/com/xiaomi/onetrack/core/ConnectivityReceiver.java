/*
 * Logs connectivity broadcasts. For either of two accepted actions it picks one of two messages,
 * by checking the action against a third string, and writes that message at info level. Any other
 * action is ignored.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder;

public final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action.equals(StringDecoder.decode(new byte[]{}, 136))
                || action.equals(StringDecoder.decode(new byte[]{}, 66))) {
            // The message chosen depends only on this comparison, so an accepted action that
            // doesn't match it gets the second message.
            String msg = action.equals(ByteStringDecoder.decode(new byte[]{}, 158)) ?
                    StringDecoder.decode(new byte[]{}, 92) :
                    ByteStringDecoder.decode(new byte[]{}, 154);
            Logger.i(StringDecoder.decode(new byte[]{}, 184), msg);
        }
    }
}
