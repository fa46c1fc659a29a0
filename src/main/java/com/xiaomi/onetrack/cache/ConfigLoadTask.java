/*
 * A Runnable that refreshes config through ConfigFetcher.refreshConfig for the event name given at
 * construction.
 */
package com.xiaomi.onetrack.cache;

public class ConfigLoadTask implements Runnable {
    public final String eventName;

    public ConfigLoadTask(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ConfigFetcher.refreshConfig(eventName);
    }
}
