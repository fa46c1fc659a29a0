/*
 * Writes log lines to Android's Log under a tag prefix. When the platform reports the prefix tag
 * loggable, it prepends the caller's class, method and line number.
 */
package app.logging;

import android.util.Log;

import obfuscation.strings.ByteStringDecoder;
import obfuscation.strings.StringDecoder;

public class LogcatPrinter implements LogPrinter {

    public boolean enabled = true;
    public String tag = StringDecoder.decode(new byte[]{}, 235);

    @Override
    public void print(int priority, String tag, String tb, Throwable tr) {
        // Loggability is checked for this printer's own prefix tag, not for the tag passed in.
        boolean loggable = Log.isLoggable(this.tag, priority);
        // Printing is skipped only when the printer is disabled and the tag is also not loggable,
        // so a loggable tag prints even after setEnabled(false).
        if (!enabled && !loggable) {
            return;
        }

        if (loggable) {
            // 取调用者所在的栈帧，拼接类名、方法名和行号
            final StackTraceElement[] stackTrace = Thread.currentThread()
                    .getStackTrace();
            // A fixed stack depth picks the caller, so this is only right for the usual call chain
            // through LogManager.println; adding or removing a wrapper layer shifts which frame is
            // reported.
            final StackTraceElement caller = stackTrace[5];
            String callerClazzName = caller.getClassName();
            String callerMethodName = caller.getMethodName();
            int callerLineNumber = caller.getLineNumber();
            // Keeps only the part of the class name after the last decoded separator, then joins
            // method, line number and the original message with decoded separators.
            tb = callerClazzName.substring(callerClazzName
                    .lastIndexOf(ByteStringDecoder.decode(new byte[]{107}, 69)) + 1)
                    + StringDecoder.decode(new byte[]{}, 57) + callerMethodName
                    + ByteStringDecoder.decode(new byte[]{-103}, 198)
                    + callerLineNumber + StringDecoder.decode(new byte[]{}, 211) + tb;
        }


        // The incoming tag is appended to the prefix, so every line shares the same leading tag.
        tag = this.tag + tag;

        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, tb, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, tb, tr);
                break;
            case Log.INFO:
                Log.i(tag, tb, tr);
                break;
            case Log.WARN:
                Log.w(tag, tb, tr);
                break;
            case Log.ERROR:
                Log.e(tag, tb, tr);
                break;
            default:
                // Unknown priorities are logged at info level, and the throwable is not passed.
                Log.i(tag, tb);
                break;
        }

    }

    /**
     * 打开/关闭打印
     *
     * @param enabled true，打开打印；false，关闭打印
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
