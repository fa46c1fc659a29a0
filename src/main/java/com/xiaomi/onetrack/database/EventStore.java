/*
 * Keeps tracking events in a local SQLite table and hands them out in batches. Callers get the
 * single shared instance from getInstance or init, and building it opens the helper and posts a
 * cleanup task on the worker thread. Events arrive through submit, which posts an insert task on
 * the worker thread, while loadEntries reads up to 100 due rows and deleteByIds and updateStatus
 * act on rows by id. isValid decides which rows are due from their retry count and age, and trim
 * deletes rows that match the retry limit. Every method that touches rows, except clear and count,
 * locks on the shared helper, so these steps never interleave.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.task.EventBatch;
import com.xiaomi.onetrack.thread.WorkerThread;
import com.xiaomi.onetrack.util.Logger;

import iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2;
import iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi;

import java.util.ArrayList;

/**
 * The helper object doubles as the lock for all row reads and writes, so a batch load cannot see a
 * half-applied delete or status update.
 */
public class EventStore {

    private static final String DB_TAG = null;
    private static final String TAG = null;
    /**
     * Lazily created; assigned only inside init while holding the class lock.
     */
    private static EventStore instance;
    private final DatabaseHelper dbHelper;
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Retry count at which a row is no longer due; trim also passes it as the text "4" in its
     * where arguments.
     */
    private static final int MAX_RETRY_COUNT = 4;
    /**
     * Cap on rows accepted into one batch by loadEntries.
     */
    private static final int MAX_QUERY_COUNT = 100;

    private static final int MAX_QUERY_LIMIT = 300;

    /**
     * Private, so the only way in is init; posting the cleanup task here queues it once per
     * instance.
     */
    private EventStore() {
        dbHelper = new DatabaseHelper(AppContext.getContext());
        register();
    }

    /**
     * Static entry to the private insert, returning the new row id or -1.
     */
    public static long insertRecord(EventStore eventStore, EventRecord record) {
        return eventStore.insert(record);
    }

    /**
     * A null where clause deletes every row, which lets loadEntries recover from a row too large
     * for the cursor window; failures are only printed.
     */
    private void clear() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(iIIiIiII_2.i1IiiiIi(new byte[]{}, 15), null, null);
            Logger.i(iIIiIiII_2.i1IiiiIi(new byte[]{}, 77), i1IiiiIi.i1IiiiIi(new byte[]{}, 222));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public EventBatch loadEntries() {
        // Held for the whole read, so inserts and deletes wait until the cursor is closed.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(i1IiiiIi.i1IiiiIi(new byte[]{}, 3), null, null, null, null, null, i1IiiiIi.i1IiiiIi(new byte[]{}, 226));
                final int indexType = cursor.getColumnIndex(i1IiiiIi.i1IiiiIi(new byte[]{}, 7));
                cursor.getColumnIndex(i1IiiiIi.i1IiiiIi(new byte[]{}, 6));
                cursor.getColumnIndex(i1IiiiIi.i1IiiiIi(new byte[]{}, 245));
                cursor.getColumnIndex(i1IiiiIi.i1IiiiIi(new byte[]{}, 142));
                final int indexTime = cursor.getColumnIndex(iIIiIiII_2.i1IiiiIi(new byte[]{}, 189));
                final int indexData = cursor.getColumnIndex(i1IiiiIi.i1IiiiIi(new byte[]{}, 112));
                final int indexRetry = cursor.getColumnIndex(iIIiIiII_2.i1IiiiIi(new byte[]{}, 80));


                final ArrayList<EventRecord> records = new ArrayList<EventRecord>();
                int count = 0;
                long now = System.currentTimeMillis();

                // Rows failing isValid are skipped without counting, so the cap of 100 applies to
                // accepted rows only.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(indexRetry);
                    long timestamp = cursor.getLong(indexTime);
                    if (isValid(now, timestamp, retryCount)) {
                        int type = cursor.getInt(indexType);
                        String data = cursor.getString(indexData);
                        EventRecord record = new EventRecord();
                        // The string from the data column is stored as the record's event name.
                        record.setEventName(data);
                        record.setType(type);
                        record.setTimestamp(timestamp);
                        record.setRetryCount(retryCount);
                        records.add(record);

                        // Breaking here leaves the cursor on the 100th accepted row.
                        if (++count >= MAX_QUERY_COUNT) {
                            break;
                        }
                    }
                }

                boolean isLast = true;
                if (records.size() > 0) {
                    Logger.i(iIIiIiII_2.i1IiiiIi(new byte[]{}, 122), i1IiiiIi.i1IiiiIi(new byte[]{}, 235) + records.size());
                    // After a break the cursor is not past the end, so isLast is false even if
                    // that row was the last one. For example, 150 due rows give 100 records and
                    // isLast false, while 30 give isLast true because moveToNext ran off the end.
                    // An empty result keeps isLast true without asking the cursor.
                    isLast = cursor.isAfterLast();
                    if (isLast) {
                        Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 254), i1IiiiIi.i1IiiiIi(new byte[]{}, 204));
                    }
                }

                // count equals records.size() here, since both grow together.
                return new EventBatch(count, records, isLast);
            } catch (SQLiteBlobTooBigException e) {
                Logger.w(iIIiIiII_2.i1IiiiIi(new byte[]{}, 58), iIIiIiII_2.i1IiiiIi(new byte[]{}, 159), e);
                clear();
            } catch (Exception e) {
                Logger.e(i1IiiiIi.i1IiiiIi(new byte[]{}, 245), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after an exception, so callers get null instead of a batch.
            return null;
        }
    }

    public void register() {
        // Queued rather than run, so cleanup happens on the worker thread after construction
        // returns.
        WorkerThread.post(new DataCleanupTask(this));
    }

    public void trim() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String where = iIIiIiII_2.i1IiiiIi(new byte[]{}, 119);
                // MAX_RETRY_COUNT as text, bound in order to the where clause's arguments.
                String[] args = new String[]{Long.toString(MAX_RETRY_COUNT)};
                cursor = db.query(
                        iIIiIiII_2.i1IiiiIi(new byte[]{}, 196),
                        new String[]{},
                        where,
                        args,
                        null,
                        null,
                        i1IiiiIi.i1IiiiIi(new byte[]{}, 70)
                );
                // The query only checks whether any row matches; the delete with the same clause
                // and arguments runs only then.
                if (cursor.getCount() != 0) {
                    int count = db.delete(
                            iIIiIiII_2.i1IiiiIi(new byte[]{}, 138),
                            where,
                            args
                    );
                    Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{120, 113, 76, 118, 103, 79, 54, 72, 56, 53, 122, 117, 111, 56, 75, 115, 122, 97, 114, 80, 118, 81, 61, 61, 10}, 135), iIIiIiII_2.i1IiiiIi(new byte[]{}, 129) + count);
                }
                // The total row count is logged only in debug mode, since it costs an extra query.
                if (Logger.isDebug) {
                    Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 111), i1IiiiIi.i1IiiiIi(new byte[]{}, 254) + count());
                }
            } catch (Exception e) {
                // Errors are logged at debug level and the trim is abandoned.
                Logger.d(i1IiiiIi.i1IiiiIi(new byte[]{}, 173), iIIiIiII_2.i1IiiiIi(new byte[]{}, 103) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public long count() {
        // Takes no lock on the helper, so it may run alongside a write from another thread.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), i1IiiiIi.i1IiiiIi(new byte[]{}, 46));
    }

    public static DatabaseHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    public static EventStore getInstance() {
        // The lazy path uses the application context from AppContext.
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        // The outer test skips the lock once the instance exists; the inner one stops two threads
        // that both passed the first test from each building an instance. The context argument is
        // not used, because the constructor takes AppContext.getContext().
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    public void submit(Event event) {
        try {
            // Insertion is deferred to the worker thread; if posting fails, the event is dropped
            // after logging.
            WorkerThread.post(new InsertEventTask(this, event));
        } catch (Throwable throwable) {
            Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 111), iIIiIiII_2.i1IiiiIi(new byte[]{}, 126) + throwable.getMessage());
        }
    }

    private long insert(EventRecord e) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected with -1, the same value SQLiteDatabase.insert
                // returns on error, so callers see both cases alike.
                if (!e.isValid()) {
                    Logger.v(iIIiIiII_2.i1IiiiIi(new byte[]{}, 111), iIIiIiII_2.i1IiiiIi(new byte[]{}, 3) + e.getCategory());
                    return -1;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(i1IiiiIi.i1IiiiIi(new byte[]{}, 38), e.getUserId());
                values.put(iIIiIiII_2.i1IiiiIi(new byte[]{}, 158), e.getSessionId());
                values.put(iIIiIiII_2.i1IiiiIi(new byte[]{}, 189), e.getCategory());
                values.put(iIIiIiII_2.i1IiiiIi(new byte[]{}, 29), e.getTimestamp());
                values.put(i1IiiiIi.i1IiiiIi(new byte[]{}, 129), e.getEventName());
                // Returns the new row id, or -1 if the insert failed.
                long newRowId = db.insert(iIIiIiII_2.i1IiiiIi(new byte[]{}, 146), null, values);
                Logger.i(iIIiIiII_2.i1IiiiIi(new byte[]{-119, -19, -96, -49, -95, -56, -68, -45, -95, -20, -115, -29, -126, -27, -128, -14}, 200), i1IiiiIi.i1IiiiIi(new byte[]{}, 28) + newRowId);
                if (Logger.isDebug) {
                    Logger.i(iIIiIiII_2.i1IiiiIi(new byte[]{-31, -123, -56, -89, -55, -96, -44, -69, -55, -124, -27, -117, -22, -115, -24, -102}, 160), i1IiiiIi.i1IiiiIi(new byte[]{}, 58) + count());
                }
                return newRowId;
            } catch (Throwable throwable) {
                Logger.i(iIIiIiII_2.i1IiiiIi(new byte[]{}, 65), i1IiiiIi.i1IiiiIi(new byte[]{}, 47) + throwable.getMessage());
            }
        }
        return -1;
    }

    public int deleteByIds(final ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                // A null or empty list deletes nothing.
                if (ids == null || ids.size() == 0) {
                    return 0;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity is estimated from the first id: for ids 12, 345, 7 it is (2+1)*3+16 =
                // 25 chars, and the builder grows if longer ids follow.
                StringBuilder sb = new StringBuilder((ids.get(0).toString().length() + 1) * ids.size() + 16);
                sb.append(iIIiIiII_2.i1IiiiIi(new byte[]{}, 208));
                sb.append(iIIiIiII_2.i1IiiiIi(new byte[]{}, 109));
                sb.append(ids.get(0));
                int size = ids.size();
                // Each id after the first is preceded by the separator string, so there is no
                // trailing separator.
                for (int i = 1; i < size; ++i) {
                    sb.append(iIIiIiII_2.i1IiiiIi(new byte[]{}, 81));
                    sb.append(ids.get(i));
                }
                sb.append(i1IiiiIi.i1IiiiIi(new byte[]{}, 173));
                // With null where arguments, the ids are written straight into the clause text.
                int count = db.delete(i1IiiiIi.i1IiiiIi(new byte[]{}, 125), sb.toString(), null);
                Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 79), i1IiiiIi.i1IiiiIi(new byte[]{}, 251) + count);
                if (Logger.isDebug) {
                    Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 145), i1IiiiIi.i1IiiiIi(new byte[]{}, 179) + count());
                }
                return count;
            } catch (Exception e) {
                Logger.w(iIIiIiII_2.i1IiiiIi(new byte[]{}, 80), i1IiiiIi.i1IiiiIi(new byte[]{}, 11) + e);
                // Any failure reports zero rows deleted.
                return 0;
            }
        }
    }

    public void updateStatus(final ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                iIIiIiII_2.i1IiiiIi(new byte[]{}, 23);
                SQLiteDatabase database = null;
                boolean failed = false;
                try {
                    database = dbHelper.getWritableDatabase();
                    // One transaction covers all ids, so either every update is kept or none.
                    database.beginTransaction();
                    for (int id : ids) {
                        // The template is filled with four strings and the id for each statement.
                        database.execSQL(String.format(iIIiIiII_2.i1IiiiIi(new byte[]{}, 231),
                                iIIiIiII_2.i1IiiiIi(new byte[]{}, 244),
                                i1IiiiIi.i1IiiiIi(new byte[]{}, 220),
                                i1IiiiIi.i1IiiiIi(new byte[]{}, 35),
                                iIIiIiII_2.i1IiiiIi(new byte[]{}, 214),
                                id));
                    }
                    // Marked successful only after every statement ran; if one throws,
                    // endTransaction rolls all of them back.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    failed = true;
                    Logger.w(i1IiiiIi.i1IiiiIi(new byte[]{}, 157), i1IiiiIi.i1IiiiIi(new byte[]{}, 145) + e.getMessage());
                } catch (Throwable throwable) {
                    // Throwables that are not Exceptions still end the transaction and close the
                    // database before being rethrown to the outer catch, which logs them.
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e) {
                            Logger.w(iIIiIiII_2.i1IiiiIi(new byte[]{}, 27), iIIiIiII_2.i1IiiiIi(new byte[]{}, 119) + e.getMessage());
                        }
                    }
                    throw throwable;
                }
                if (database == null) {
                    return;
                }
                // The close failure is reported differently depending on whether the transaction failed.
                try {
                    database.endTransaction();
                    // After this close, SQLiteOpenHelper opens a new connection on the next get
                    // call.
                    database.close();
                } catch (Exception e) {
                    if (failed) {
                        Logger.w(i1IiiiIi.i1IiiiIi(new byte[]{}, 30), iIIiIiII_2.i1IiiiIi(new byte[]{}, 137) + e.getMessage());
                    } else {
                        Logger.w(iIIiIiII_2.i1IiiiIi(new byte[]{}, 76), iIIiIiII_2.i1IiiiIi(new byte[]{}, 118) + e.getMessage());
                    }
                }
            } catch (Throwable throwable) {
                Logger.i(i1IiiiIi.i1IiiiIi(new byte[]{}, 26), i1IiiiIi.i1IiiiIi(new byte[]{}, 110) + throwable.getMessage());
            }
        }
    }

    /**
     * A record that has never been retried is always due; a retried one is due again once
     * its retry interval has passed, and it is dropped after the retry limit.
     */
    public boolean isValid(long now, long timestamp, int retry) {
        // Zero or negative retry counts are always due.
        if (retry <= 0) {
            return true;
        } else if (retry < MAX_RETRY_COUNT) {
            // The interval table is indexed from zero, so retry 1 uses entry 0 and retry 3 uses
            // entry 2. Math.abs keeps a clock that moved backwards from blocking the row.
            int interval = Config.getInterval(retry - 1);
            return Math.abs(now - timestamp) >= interval;
        } else {
            // A retry count of 4 or more means the row is never loaded again.
            return false;
        }
    }

    /**
     * Creates the database on first open at version 1.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_USER_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SESSION_ID = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;

        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            // A null factory selects the default cursor type.
            super(context, iIIiIiII_2.i1IiiiIi(new byte[]{}, 102), null, DB_VERSION);
        }

        /**
         * Runs only when the database file does not yet exist, executing the single create
         * statement.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String createQuery = iIIiIiII_2.i1IiiiIi(new byte[]{}, 167);
            db.execSQL(createQuery);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
