/*
 * Sends each log line to an optional custom LogPrinter and to a built-in LogcatPrinter. Messages
 * are split into 3000-character chunks for the logcat side only. The shared instance is created
 * once under a lock.
 */
package app.logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public static ReentrantLock LOCK = new ReentrantLock();
    public static volatile LogManager instance = null;
    public LogPrinter printer;
    public LogcatPrinter logcatPrinter = new LogcatPrinter();

    public static LogManager getInstance() {
        // The volatile field lets the unlocked check see a fully built instance, and the second
        // check inside the lock stops two threads from both creating one.
        if (null == instance) {
            LOCK.lock();
            if (null == instance) {
                instance = new LogManager();
            }
            LOCK.unlock();
        }
        return instance;
    }

    public void println(int priority, String tag, String msg, Throwable tr) {
        if (printer != null) {
            // The custom printer always receives the whole message, including an empty or null
            // one.
            printer.print(priority, tag, msg, tr);
        }

        if (logcatPrinter != null) {
            int maxLength = 3000;
            // Empty or null messages never reach logcat.
            if (!TextUtils.isEmpty(msg)) {
                int strLength = msg.length();
                // count is the number of full chunks, and the last chunk also takes the remainder:
                // 7000 characters gives count 2, then chunks 0–3000 and 3000–7000.
                int count = strLength / maxLength;
                if (count >= 1) {
                    for (int i = 0; i < count; i++) {
                        String newMsg;
                        if (i == (count - 1)) {
                            newMsg = msg.substring(maxLength * i);
                        } else {
                            newMsg = msg.substring(maxLength * i, maxLength * (i + 1));
                        }
                        logcatPrinter.print(priority, tag, newMsg, tr);
                    }
                } else {
                    // Messages shorter than 3000 characters are printed in one call.
                    logcatPrinter.print(priority, tag, msg, tr);
                }
            }
        }
    }

    /**
     * 打开/关闭控制台打印
     *
     * @param enabled true，打开打印；false，关闭打印
     */
    public void setLogcatEnabled(boolean enabled) {
        if (null != logcatPrinter) {
            logcatPrinter.setEnabled(enabled);
        }
    }
}
