/*
 * Sends one of two fixed app-wide broadcast intents through the application object, with a boolean
 * choosing the intent action for each of two kinds of notice.
 */
package app.analytics;

import android.content.Intent;

import app.device.util.AppContext;

import text.secure.runtime.codec.impl.StringDecoder;
import text.secure.runtime.codec.impl.StringDecryptor;

public class BroadcastSender {
    /**
     * True and false send different action strings, and the intent carries no extras, so receivers
     * can tell the states apart only by action.
     */
    public static void sendPrivacyBroadcast(boolean flag) {
        if (flag) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 118)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecryptor.decode(new byte[]{}, 98)));
        }
    }

    public static void sendSdkBroadcast(boolean flag) {
        if (flag) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 131)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecryptor.decode(new byte[]{}, 48)));
        }
    }
}
