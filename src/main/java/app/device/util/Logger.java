/*
 * Gates Android log output by a shared numeric level and builds each tag from a prefix, the
 * caller's target, an optional suffix, an optional extra tag and the current thread. Plain
 * messages go through printChunked, which splits them into 3000-character pieces. Throwable
 * variants log once, with the stack trace appended after IP-like substrings are replaced. Level,
 * prefix, suffix and extra tag are public statics read on every call, so changing them affects all
 * later messages from any thread.
 */
package app.device.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

/**
 * Log工具.
 */
public class Logger {

    /**
     * volatile, so a value set on one thread is seen by formatMessage on other threads; tagSuffix
     * and logLevel lack this guarantee.
     */
    public static volatile String extraTag;
    public static String tagSuffix;
    /**
     * 日志级别：0 error，1 warn，2 info，3 debug.
     */
    public static int logLevel = 1;
    public static String logPrefix = ByteStringDecoder.decode(new byte[]{}, 149);
    /**
     * Captured once at class load; formatMessage compares the current thread id against it to give
     * main-thread logs a fixed label.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static void setDebugEnabled(boolean isDebug) {
        // 1000 passes every threshold (the highest checked is 3), so true enables all levels;
        // false restores the default 1, where only error and warn print.
        logLevel = isDebug ? 1000 : 1;
    }

    /**
     * Gated at level >= 0, so errors print unless logLevel is set negative directly.
     */
    public static void error(String target, String message) {
        if (logLevel >= 0) {
            printChunked(formatMessage(target), message, 0);
        }
    }

    public static void errorWithThrowable(String target, String message, Throwable throwable) {
        if (logLevel >= 0) {
            Log.e(formatMessage(target), buildThrowableMessage(message, throwable));
        }
    }

    public static void warn(String target, String message) {
        if (logLevel >= 1) {
            printChunked(formatMessage(target), message, 1);
        }
    }

    public static void warnWithThrowable(String target, String message, Throwable throwable) {
        if (logLevel >= 1) {
            Log.w(formatMessage(target), buildThrowableMessage(message, throwable));
        }
    }

    public static void info(String target, String message) {
        if (logLevel >= 2) {
            printChunked(formatMessage(target), message, 2);
        }
    }

    public static void infoWithThrowable(String target, String message, Throwable throwable) {
        if (logLevel >= 2) {
            Log.i(formatMessage(target), buildThrowableMessage(message, throwable));
        }
    }

    public static void debug(String target, String message) {
        if (logLevel >= 3) {
            printChunked(formatMessage(target), message, 3);
        }
    }

    /**
     * Joins the non-null args with no separator; for example, ("a", null, 5) logs "a5". The level
     * check runs first, so toString is never called while debug is off.
     */
    public static void debugAll(String target, Object... args) {
        if (logLevel >= 3 && args != null) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                if (arg != null) {
                    sb.append(arg.toString());
                }
            }
            debug(target, sb.toString());
        }
    }

    public static void debugWithThrowable(String target, String message, Throwable throwable) {
        if (logLevel >= 3) {
            Log.d(formatMessage(target), buildThrowableMessage(message, throwable));
        }
    }

    /**
     * Thread label choice: a fixed name on the main thread, otherwise the thread name if
     * non-empty, otherwise the numeric thread id. The tag then joins the prefix, target, optional
     * suffix and extra-tag blocks, and that label with decoded separators.
     */
    public static String formatMessage(String target) {
        String threadName;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder.decode(new byte[]{}, 71);
        } else if (!TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = Thread.currentThread().getName();
        } else {
            threadName = String.valueOf(Thread.currentThread().getId());
        }

        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix).append(ByteStringDecoder.decode(new byte[]{}, 96)).append(target)
                .append(ByteStringDecoder.decode(new byte[]{}, 26));
        if (!TextUtils.isEmpty(tagSuffix)) {
            sb.append(tagSuffix)
                    .append(ByteStringDecoder.decode(new byte[]{}, 215));
        }
        if (!TextUtils.isEmpty(extraTag)) {
            sb.append(StringDecoder.decode(new byte[]{}, 90))
                    .append(extraTag)
                    .append(StringDecoder.decode(new byte[]{}, 253))
                    .append(ByteStringDecoder.decode(new byte[]{}, 253));
        }
        sb.append(StringDecoder.decode(new byte[]{}, 67)).append(threadName).append(ByteStringDecoder.decode(new byte[]{}, 196));

        return sb.toString();
    }

    public static String buildThrowableMessage(String message, Throwable throwable) {
        // Every substring that Patterns.IP_ADDRESS matches in the trace text is replaced with a
        // fixed decoded string before logging.
        String stackTraceString = Log.getStackTraceString(throwable);
        stackTraceString = Patterns.IP_ADDRESS.matcher(stackTraceString)
                .replaceAll(ByteStringDecoder.decode(new byte[]{}, 19));
        return message + StringDecoder.decode(new byte[]{}, 254) + stackTraceString;
    }

    /**
     * 过长的文本按3000字符分段输出.
     */
    public static void printChunked(String tag, String msg, int logType) {
        // Null or empty messages print nothing at any level.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int max_str_length = 3000;
        // length counts whole 3000-character pieces, and looping to <= covers the remainder. For
        // example, 6500 chars give pieces 0–3000, 3000–6000 and 6000–6500. At exactly 6000 chars,
        // i=2 has start equal to end, and the start < end check skips an empty piece.
        int length = msg.length() / max_str_length;
        for (int i = 0; i <= length; i++) {
            int start = max_str_length * i;
            int end = Math.min(msg.length(), (max_str_length * (i + 1)));
            if (start < end) {
                String str = msg.substring(start, end);
                // Log types outside 0 to 4 print nothing.
                switch (logType) {
                    case 0:
                        Log.e(tag, str);
                        break;
                    case 1:
                        Log.w(tag, str);
                        break;
                    case 2:
                        Log.i(tag, str);
                        break;
                    case 3:
                        Log.d(tag, str);
                        break;
                    case 4:
                        Log.v(tag, str);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
