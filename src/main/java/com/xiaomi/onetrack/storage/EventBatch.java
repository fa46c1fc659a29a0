package com.xiaomi.onetrack.storage;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One batch read from the event database for upload: the rows' ids, their event JSON, and whether rows remain.
 */
public class EventBatch {
    public final JSONArray records;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean hasMore;

    public EventBatch(JSONArray records, int count, ArrayList<Long> ids, boolean hasMore) {
        this.records = records;
        this.count = count;
        this.ids = ids;
        this.hasMore = hasMore;
    }
}
