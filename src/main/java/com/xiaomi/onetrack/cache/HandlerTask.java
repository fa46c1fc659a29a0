/*
 * A Runnable that carries a ConfigHandler and an event name; running it refreshes that event's
 * config through ConfigFetcher.refreshConfig.
 */
package com.xiaomi.onetrack.cache;

public class HandlerTask implements Runnable {
    public final ConfigFetcher.ConfigHandler handler;
    public final String eventName;

    public HandlerTask(ConfigFetcher.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ConfigFetcher.refreshConfig(eventName);
    }
}
