/*
 * A Runnable that keeps one key and value and, when run, passes them unchanged to
 * EventCache.writeLog.
 */
package com.xiaomi.onetrack.storage;

public class LogWriteTask implements Runnable {
    public final String key;
    public final String value;

    public LogWriteTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        EventCache.writeLog(key, value);
    }
}
