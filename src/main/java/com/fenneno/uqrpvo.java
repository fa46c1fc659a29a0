/*
 * Routes log messages to one replaceable static listener and falls back to the Android error log
 * when none is set. The remaining members are native methods implemented outside Java and take
 * only primitives or strings.
 */
package com.fenneno;

import android.util.Log;

import app.support.text.codec.decode.ByteStringDecoder;
import app.support.text.codec.decode.TextDecoder;

public class uqrpvo {
    /**
     * Shared by every caller in the process; null means no listener is installed.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(int level, String msg, String process);
    }

    /**
     * Replaces any earlier listener, and passing null restores the fallback path in jfSVnAxus.
     */
    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void jfSVnAxus(int level, String msg, String process) {
        // The field is read once into a local so that the null check and the call use the same
        // reference.
        LogListener l = listener;
        if (l != null) {
            l.onLog(level, msg, process);
        } else {
            // Without a listener, the level, message and process arguments are not logged, and a
            // fixed decoded tag and text are written instead.
            Log.e(ByteStringDecoder.decode(new byte[]{}, 43), TextDecoder.decode(new byte[]{}, 63));
        }
    }

    public static native void BHJiPGhOIcDm(int id, float value);

    public static native void CjaUlMHLHyoDhbC();

    public static native void JENDS(int value);

    public static native void PlxlMCJxApC();

    public static native void WcwvVI();

    public static native void WrHwCaHujttkDlxLtGN(int value);

    public static native void YrOdFSHvfoLeOTKez();

    public static native void dhijQkyNaWJbgzyhkft(String first, String second, String third, String fourth);

    public static native void uZIh();

    public static native void uqwEEmJGgTB(int first, int second);

    public static native void wcrsadbKmWilXKMIf(int first, int second);
}
