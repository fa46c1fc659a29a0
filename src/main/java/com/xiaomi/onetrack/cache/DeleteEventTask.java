/*
 * Runnable that deletes the rows matching one event id from the writable database of the
 * ConfigCache's helper, printing and swallowing any exception so the running thread carries on.
 */
package com.xiaomi.onetrack.cache;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class DeleteEventTask implements Runnable {
    public final String eventId;
    public final ConfigCache store;

    public DeleteEventTask(ConfigCache configCache, String str) {
        this.store = configCache;
        this.eventId = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ConfigCache.getDbHelper(this.store).getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 182), ByteStringDecoder.decode(new byte[]{}, 239), new String[]{this.eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
