package com.xiaomi.onetrack.storage;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The batch that {@link EventDatabase#queryEvents} makes; its last argument tells that no further row may be sent now.
 */
public class QueryResult extends EventBatch {
    public QueryResult(JSONArray records, int count, ArrayList<Long> ids, boolean last) {
        super(records, count, ids, !last);
    }
}
