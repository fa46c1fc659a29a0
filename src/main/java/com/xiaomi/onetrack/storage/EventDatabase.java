/*
 * Keeps analytics events in a local SQLite table as AES-encrypted JSON blobs, behind one
 * process-wide instance. Inserts are posted to WorkerHandler as an InsertTask and are written by
 * insertRecord while holding a lock on the helper. queryEvents reads rows into a JSONArray batch
 * until a size limit is reached and also returns the ids to delete, which deleteByIds then
 * removes. Config's enabled flag follows whether the table is empty: a successful insert clears
 * it, and a delete sets it from the remaining row count. encrypt and decrypt derive the same key,
 * so stored blobs can be read back.
 */
package com.xiaomi.onetrack.storage;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.KeyHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsHelper;

import encoded.strings.runtime.support.decoding.ByteStringDecoder;
import encoded.strings.runtime.support.decoding.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sqlite存储
 */
public class EventDatabase {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 184);
    private static EventDatabase instance;
    private DbHelper helper;

    private static final String CONFIG_KEY = StringDecoder.decode(new byte[]{}, 165);

    /**
     * Checked against the encrypted bytes, not the JSON text; a 250000-byte ciphertext exceeds
     * 204800 and the event is dropped without being written.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int MAX_RECORD_COUNT = 300;
    /**
     * queryEvents stops adding rows once the summed length of decrypted strings reaches 307200
     * characters; the row that crosses the limit is still part of the batch.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;
    private static final int MAX_RETRY_COUNT = 7;

    /**
     * Shared by every call to registerReceiver, and init calls registerReceiver each time it runs,
     * not only on first creation.
     */
    private static BroadcastReceiver receiver = new EventReceiver();

    private static final boolean DEBUG = false;


    /**
     * Opens the database at version 1 and builds the schema in onCreate by running a single SQL
     * statement.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        private final static int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;

        public DbHelper(Context context) {
            super(context, ByteStringDecoder.decode(new byte[]{}, 136), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = StringDecoder.decode(new byte[]{}, 131);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

    /**
     * Posts a TrimTask as the last step, so trimming runs on the worker thread only after the
     * helper exists.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        helper = new DbHelper(context);
        registerCallbacks();
    }

    /**
     * Returns the same helper object that insertRecord and deleteByIds lock on.
     */
    public static DbHelper getHelper(EventDatabase db) {
        return db.helper;
    }

    /**
     * 初始化数据库Helper
     */
    public static void init(Context context) {

        // Double-checked creation, so only the first caller builds the instance; the receiver
        // registration below is outside this check.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }

        registerReceiver(context);
    }

    public static EventDatabase getInstance() {

        // Lazily initializes with the application context when init was never called.
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns at once; the row is written later on the WorkerHandler thread, so callers cannot
     * observe failures.
     */
    public synchronized void insertAsync(Event event) {
        WorkerHandler.post(new InsertTask(this, event));
    }

    private void insertRecord(Event event) {
        // Locking on the helper keeps inserts and deleteByIds from interleaving.
        synchronized (helper) {
            // 插入事件
            if (!event.isValid()) {
                // Invalid events are logged and discarded before the database is opened.
                Logger.warn(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 162) + event.getEventName());
                return;
            }

            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(ByteStringDecoder.decode(new byte[]{}, 13), event.getAppId());
            cv.put(StringDecoder.decode(new byte[]{}, 208), event.getPackageName());
            cv.put(StringDecoder.decode(new byte[]{}, 94), event.getEventName());
            cv.put(StringDecoder.decode(new byte[]{}, 18), event.getPriority());
            // The stored time is the moment of writing, not a time taken from the event.
            cv.put(StringDecoder.decode(new byte[]{}, 54), System.currentTimeMillis());

            // 加密json字符串
            byte[] data = encrypt(event.getContent().toString());
            if (data.length > MAX_BLOB_SIZE) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 100), ByteStringDecoder.decode(new byte[]{}, 150));
                return;
            }
            cv.put(StringDecoder.decode(new byte[]{}, 175), data);

            // insert returns -1 on failure, otherwise the new row id.
            long insert = db.insert(ByteStringDecoder.decode(new byte[]{}, 197), null, cv);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 154), ByteStringDecoder.decode(new byte[]{}, 101) + insert);

            // Runs only after a successful write. It records the write time for one specific event
            // name and marks Config as no longer empty.
            if (insert != -1) {
                if (Logger.debugEnabled) {
                    // getCount adds an extra query, so it runs only when debug logging is on.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 167), ByteStringDecoder.decode(new byte[]{}, 108) + getCount());
                }
                long writeSec = System.currentTimeMillis();
                if ((ByteStringDecoder.decode(new byte[]{}, 16).equals(event.getEventName()))) {
                    PrefsHelper.saveEventTime(writeSec);
                }

                Config.setEnabled(false);
            }
        }
    }

    /**
     * Static bridge to the private insertRecord; it runs synchronously on the caller's thread.
     */
    public static void insert(EventDatabase db, Event event) {
        db.insertRecord(event);
    }


    public long getCount() {
        // Counts rows on the readable database without taking the helper lock.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 130));
    }


    /**
     * Returns null when the table is empty, when the first row's retry value exceeds
     * maxDeleteCount, or on any error. Otherwise it returns the parsed JSON, the number of parsed
     * rows, the ids to delete and the deleteLast flag.
     */
    public QueryResult queryEvents(int maxDeleteCount) {
        Cursor cursor = null;

        try {
            //读取数据库数据
            cursor = helper.getReadableDatabase().query(ByteStringDecoder.decode(new byte[]{}, 28), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 52));
            int indexId = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 163));
            int indexEvent = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 186));
            cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 187));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 56));
            int indexRetry = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 146));
            int indexData = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 78));
            int indexTime = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 247));

            int count = 0;
            JSONArray array = new JSONArray();
            ArrayList<Long> deleteIds = new ArrayList<>();
            boolean first = true;
            int size = 0;
            String resultString;

            while (cursor.moveToNext()) {

                long id = cursor.getLong(indexId);
                cursor.getLong(indexTime);
                cursor.getString(indexEvent);
                byte[] data = cursor.getBlob(indexData);
                // A missing blob, or a failed decrypt, leaves resultString null, and that row then
                // goes through the same parse-and-catch path below.
                if (data != null) {
                    resultString = decrypt(data);
                } else {
                    resultString = null;
                }

                // 只检查第一条记录，超过上限则什么都不取
                if (first) {
                    // Only the first row is checked. For example, with maxDeleteCount 3 and a
                    // first-row retry of 4, the method returns null and reads nothing more.
                    first = false;
                    int retry = cursor.getInt(indexRetry);
                    if (retry > maxDeleteCount) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 157) + maxDeleteCount + ByteStringDecoder.decode(new byte[]{}, 95) + retry);
                        return null;
                    }
                }

                try {
                    JSONObject object = new JSONObject(resultString);
                    array.put(object);
                    // count includes only rows that parsed. A row that fails to parse still has
                    // its id added in the catch, so it is removed with the batch instead of
                    // blocking later reads.
                    deleteIds.add(id);
                    count++;
                    size += resultString.length();
                } catch (Exception e) {
                    deleteIds.add(id);
                    Logger.error(StringDecoder.decode(new byte[]{}, 185), ByteStringDecoder.decode(new byte[]{}, 85), e);
                }
                // With rows of 100000 characters each, size reaches 300000 after three rows. The
                // fourth row raises it to 400000, so the loop stops with four rows in the batch.
                if (size >= MAX_TOTAL_SIZE) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 122) + size);
                    break;
                }
            }
            // If the loop read every row, the cursor is after the last one and deleteLast is true.
            // After a break, the cursor still sits on the row that crossed the limit, and that
            // row's retry value decides the flag.
            if (deleteIds.size() > 0) {
                boolean deleteLast;
                if (cursor.isAfterLast()) {
                    deleteLast = true;
                    Logger.debug(StringDecoder.decode(new byte[]{}, 46), ByteStringDecoder.decode(new byte[]{}, 37));
                } else {
                    int retry = cursor.getInt(indexRetry);
                    deleteLast = retry > maxDeleteCount;
                }

                return new QueryResult(array, count, deleteIds, deleteLast);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 29), e);
            // 清空数据库
            clearAll();
            return null;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 216), "", e);
            return null;
        } finally {
            // Runs on every exit, including the early null returns inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按id删除
     */
    public int deleteByIds(ArrayList<Long> ids) {
        // Returns the number of rows deleted, or 0 for a null or empty list or any exception.
        int deleteCount = 0;
        synchronized (helper) {
            if (ids == null || ids.size() == 0) {
                return deleteCount;
            }

            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                // Capacity hint sized from the first id. For three ids where the first is 1234, it
                // is 16 + 5*3 = 31, and the builder grows if later ids are longer.
                StringBuilder whereStr = new StringBuilder(16 + (1 + Long.toString(ids.get(0)).length()) * ids.size());
                // The clause is an opening fragment, the first id, a separator before each further
                // id, then a closing fragment. The ids are numbers appended directly.
                whereStr.append(ByteStringDecoder.decode(new byte[]{}, 183)).append(ByteStringDecoder.decode(new byte[]{}, 146)).append(ids.get(0));
                int len = ids.size();
                for (int i = 1; i < len; i++) {
                    whereStr.append(ByteStringDecoder.decode(new byte[]{}, 85)).append(ids.get(i));
                }
                whereStr.append(ByteStringDecoder.decode(new byte[]{}, 205));
                deleteCount = db.delete(ByteStringDecoder.decode(new byte[]{}, 168), whereStr.toString(), null);

                Logger.debug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 231) + deleteCount);

                // Recounts after the delete, so the flag becomes true only when no rows remain.
                long count = EventDatabase.getInstance().getCount();
                Config.setEnabled(count == 0);
                Logger.debug(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 146) + count);
            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 169) + e);
                // If the recount throws after rows were already deleted, the method still reports
                // 0.
                deleteCount = 0;
            }
            return deleteCount;
        }
    }

    /**
     * 清除所有数据
     */
    private void clearAll() {
        // A null where clause deletes every row; failures are printed and not rethrown.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String tableName = StringDecoder.decode(new byte[]{}, 63);
            db.delete(tableName, null, null);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 222), ByteStringDecoder.decode(new byte[]{}, 183));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the constructor, so each new instance queues a TrimTask for itself.
     */
    public void registerCallbacks() {
        WorkerHandler.post(new TrimTask(this));
    }


    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ByteStringDecoder.decode(new byte[]{}, 50));
        filter.addAction(ByteStringDecoder.decode(new byte[]{}, 187));
        context.registerReceiver(receiver, filter);
    }


    /**
     * 加密
     */
    public static byte[] encrypt(String src) {
        // The key is derived again on each call by hashing KeyHelper's key; decrypt uses the same
        // derivation, so a stored blob can be read back.
        String key = DigestUtils.hash(KeyHelper.getKey(), true);
        return AesCipher.encrypt(src.getBytes(), key.getBytes());
    }

    /**
     * 解密
     */
    public static String decrypt(byte[] src) {
        String key = DigestUtils.hash(KeyHelper.getKey(), true);
        byte[] data = AesCipher.decrypt(src, key.getBytes());
        // A null from AesCipher.decrypt passes through as null, and queryEvents then treats the
        // row as unparseable and deletes it.
        return data == null ? null : new String(data);
    }

}
