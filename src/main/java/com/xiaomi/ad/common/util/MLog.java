/*
 * Passes tag and message to android.util.Log; String.valueOf turns a null message into the text
 * "null".
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
