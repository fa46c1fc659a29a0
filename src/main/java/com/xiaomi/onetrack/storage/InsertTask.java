/*
 * Runnable that stores one Event: it inserts the event through EventDatabase, submits it to
 * EventStore, logs its channel and data, then asks UploadManager for an upload at the event's
 * priority.
 */
package com.xiaomi.onetrack.storage;

import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.util.Logger;

public class InsertTask implements Runnable {
    public final EventDatabase database;
    public final Event event;

    public InsertTask(EventDatabase eventDatabase, Event event2) {
        this.database = eventDatabase;
        this.event = event2;
    }

    @Override
    public void run() {
        // The steps run in order inside one try, so if the insert throws, the event is not
        // submitted and no upload message is sent; the error is only logged.
        try {
            EventDatabase.insert(this.database, this.event);
            EventStore.getInstance().submit(this.event);
            Logger.i(ByteStringDecoder.decode(new byte[]{}, 142), ByteStringDecoder.decode(new byte[]{}, 66) + this.event.getChannel() + StringDecoder.decode(new byte[]{}, 80) + this.event.getData().toString());
            int priority = this.event.getPriority();
            UploadManager.getInstance().sendUploadMessage(priority, false);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 8), e);
        }
    }
}
