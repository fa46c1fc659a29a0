/*
 * A Runnable tied to one EventStore and one Event. run turns the event into an EventBatch and
 * passes each of its EventRecords to EventStore.insertRecord with that store.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;

import java.util.List;

/**
 * Stores the tracking-URL records that an event carries, one row each.
 */
public class InsertEventTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public InsertEventTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // A null event, or one without data, stores nothing.
        if (event == null || event.getData() == null) {
            return;
        }
        // An event that is not already a batch is rebuilt from its name, app id, channel and data
        // text.
        EventBatch batch = event instanceof EventBatch ? (EventBatch) event
                : new EventBatch(event.getEventName(), event.getAppId(), event.getChannel(), event.getData().toString());
        List<EventRecord> records = batch.getEvents();
        // A batch with no record list stores nothing.
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            EventStore.insertRecord(store, record);
        }
    }
}
