package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.List;

/**
 * One batch of tracking-URL records read from the record store.
 */
public class EventBatch {
    public final int count;
    public final List<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, List<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
