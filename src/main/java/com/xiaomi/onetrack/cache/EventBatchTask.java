/*
 * Runnable that passes a list of events to ConfigCache.persistEntries on whichever thread runs it,
 * logging the list first when debug logging is on.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

import java.util.ArrayList;

public class EventBatchTask implements Runnable {
    public final ArrayList events;
    public final ConfigCache store;

    public EventBatchTask(ConfigCache configCache, ArrayList arrayList) {
        this.store = configCache;
        this.events = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The guard avoids building a log string from the whole list when debug logging is off.
        if (Logger.debugEnabled) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 32) + this.events);
        }
        ConfigCache.persistEntries(this.store, this.events);
    }
}
