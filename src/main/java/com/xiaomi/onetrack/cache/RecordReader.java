/*
 * Reads the cached row for one key from ConfigCache's database and returns it as a StoredRecord.
 * Running it as a Callable calls readRecord directly. The query binds recordKey as its only
 * selection argument and uses just the first row. The params column is parsed as JSON, and the
 * count is derived from it through ConfigCache.parsePercent. Exceptions from the query or the
 * parse are logged and turned into a null result. The cursor is closed on each exit path.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import guard.strings.codec.runtime.decoders.ByteStringDecoder;
import guard.strings.codec.runtime.decoders.StringDecoder;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordReader implements Callable {
    public final ConfigCache dbHelper;
    public final String recordKey;

    public RecordReader(ConfigCache dbHelper, String recordKey) {
        this.dbHelper = dbHelper;
        this.recordKey = recordKey;
    }

    public StoredRecord readRecord() throws Exception {
        StoredRecord res = null;
        boolean failed = false;
        Cursor cursor = null;

        try {
            try {
                String selection = StringDecoder.decode(new byte[]{}, 39);

                // Reaches the database through ConfigCache.getDbHelper applied to the helper
                // passed to the constructor.
                SQLiteDatabase db = ConfigCache.getDbHelper(this.dbHelper).getWritableDatabase();
                cursor = db.query(StringDecoder.decode(new byte[]{}, 61), null, selection, new String[] {this.recordKey}, null, null, null);

                int keyIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 217));
                int paramsIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 27));
                int contentIdx = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 241));
                int timestampIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 199));

                // Only the first matching row is read; with no match, res stays null and the
                // caller gets null.
                if (cursor.moveToNext()) {
                    StoredRecord record = new StoredRecord();
                    record.key = cursor.getString(keyIdx);

                    String paramsRawStr = cursor.getString(paramsIdx);
                    // A null or empty params column leaves params null, and that null is still
                    // handed to parsePercent.
                    if (!TextUtils.isEmpty(paramsRawStr)) {
                        record.params = new JSONObject(paramsRawStr);
                    }

                    record.count = ConfigCache.parsePercent(record.params);
                    record.content = cursor.getString(contentIdx);
                    record.timestamp = cursor.getLong(timestampIdx);

                    // res is assigned last in the try block, so any exception caught below leaves
                    // it null.
                    res = record;
                }
            } catch (Exception e) {
                // Records the failure so the close-error branch below can pick the message
                // matching this outcome.
                failed = true;
                Logger.log(StringDecoder.decode(new byte[]{}, 230), e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 156));
                }
            }
            throw t;
        }

        // Each outcome (failed, found, not found) reports a close failure with its own message
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                if (failed) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 80), ByteStringDecoder.decode(new byte[]{}, 224));
                } else if (res != null) {
                    Logger.log(ByteStringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 185));
                } else {
                    Logger.log(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 255));
                }
            }
        }

        return res;
    }

    @Override
    public Object call() throws Exception {
        // Gives a caller of call() the same StoredRecord-or-null result as readRecord.
        return this.readRecord();
    }
}
