/*
 * Keeps an in-memory cache of per-event configuration records, backed by an SQLite table reached
 * through EventDatabaseHelper, and answers typed lookups against those records. Reads go through
 * loadEntry or findConfigItem, which call refreshEntry to reload a record on the worker thread
 * when it is missing from entries or flagged in refreshFlags. Writes go the other way:
 * saveEntriesAsync posts a copy of the records to the worker, and writeEntries upserts them in one
 * transaction and marks each key stale. The next read of a stale key then reloads it, so entries
 * and refreshFlags together act as a per-key invalidation scheme.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.util.Logger;

import protection.runtime.core.decoder.StringTable.ByteStringDecoder;
import protection.runtime.core.decoder.StringTable.StringDecoder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCache {
    private static final String TAG = null;
    /**
     * Fallback for parsePercent when the value is missing, unreadable or outside 0 to 100.
     */
    private static final int DEFAULT_PERCENT = 100;
    private EventDatabaseHelper dbHelper;

    /**
     * Event key to the last record loaded from the database; a key is absent until its first
     * successful refreshEntry.
     */
    private ConcurrentHashMap<String, StoredRecord> entries = new ConcurrentHashMap<>();
    /**
     * Per-key staleness marker: writeEntries sets it true and refreshEntry resets it to false, and
     * a true value forces a reload on the next read.
     */
    private ConcurrentHashMap<String, Boolean> refreshFlags = new ConcurrentHashMap<>();

    private ConfigCache() {
        Context context = com.xiaomi.onetrack.core.AppContext.getContext();
        this.dbHelper = new EventDatabaseHelper(context);
    }

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, so the
     * database helper is built lazily and only once, without explicit locking.
     */
    public static class InstanceHolder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        private InstanceHolder() {
        }

        //single pattern
        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 按事件名获取数据，必要时刷新内存缓存
     *
     * @param key 事件名
     */
    public StoredRecord loadEntry(String key) {
        // Returns null for an empty key; otherwise it returns whatever entries holds after an
        // optional reload, which is still null if the reload failed, timed out or found nothing.
        Logger.d(StringDecoder.decode(new byte[]{}, 5),
                StringDecoder.decode(new byte[]{}, 10) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 6),
                StringDecoder.decode(new byte[]{}, 187) + this.refreshFlags + ByteStringDecoder.decode(new byte[]{}, 208) + entries.get(key));
       try{
           // Reload when the key was never loaded or a write since the last load marked it stale.
           if (entries.get(key) == null
                   || (refreshFlags.containsKey(key) && refreshFlags.get(key) == true)) {
               refreshEntry(key);
           }
       }catch (Exception e){
           Logger.e(StringDecoder.decode(new byte[]{}, 250),
                   ByteStringDecoder.decode(new byte[]{}, 98) + e.getMessage());
       }
        return entries.get(key);
    }

    public void refreshEntrySync(String key) {
        // Posts a task built from this cache and the key to the worker and blocks with no timeout
        // until it finishes; exceptions from the task are only printed.
        FutureTask future = new FutureTask<>(new DeleteEventTask(this, key), null);
        com.xiaomi.onetrack.storage.WorkerHandler.post(future);
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the percentage field with a default of 100 and forces any result outside 0 to 100 back
     * to 100; for example 40 stays 40, while 150 and -5 both become 100.
     */
    private static int clampPercent(final JSONObject entry) {
        try {
            int percent = entry.optInt(StringDecoder.decode(new byte[]{}, 20), DEFAULT_PERCENT);
            if (percent < 0 || percent > 100) {
                percent = DEFAULT_PERCENT;
            }
            return percent;
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 101) + e.getMessage());
        }
        return DEFAULT_PERCENT;
    }

    /**
     * Public entry point for the clamping rule in clampPercent.
     */
    public static int parsePercent(final JSONObject entry) {
        return clampPercent(entry);
    }

    /**
     * 查找子 config
     *
     * @param eventName 事件名
     * @param item      子config 项
     */
    private JSONObject findConfigItem(final String eventName, final String item) {
        // Returns the first object in the record's sub-config array whose name field equals item,
        // or null when there is no record, no array, no match, or an element that is not a JSON
        // object.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(item)) {
            return null;
        }
        JSONObject result = null;
        try {
            // The same staleness check as loadEntry, so every typed getter also picks up fresh
            // data after a write.
            if (entries.get(eventName) == null
                    || (refreshFlags.containsKey(eventName) && refreshFlags.get(eventName) == true)) {
                refreshEntry(eventName);
            }
            StoredRecord entry = entries.get(eventName);
            if (entry != null) {
                JSONObject entryParams = entry.params;
                if (entryParams != null) {
                    //查找子 config
                    JSONArray configItems = entryParams.optJSONArray(StringDecoder.decode(new byte[]{}, 37));
                    if (configItems != null) {
                        for (int i = 0; i < configItems.length(); i++) {
                            // getJSONObject throws on a non-object element, which ends the search
                            // through the catch below rather than skipping that element.
                            JSONObject config = configItems.getJSONObject(i);
                            String name = config.optString(ByteStringDecoder.decode(new byte[]{}, 244));
                            if (TextUtils.equals(item, name)) {
                                if (Logger.DEBUG) {
                                    Logger.d(ByteStringDecoder.decode(new byte[]{}, 10),
                                            StringDecoder.decode(new byte[]{}, 48) + (config != null ? config.toString() : ""));
                                }
                                return config;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(ByteStringDecoder.decode(new byte[]{}, 8), ByteStringDecoder.decode(new byte[]{}, 108) + e.toString());
            return null;
        }
        // result is never assigned, so reaching this line always yields null.
        return result;
    }

    /**
     * 获取 boolean 类型的配置值
     *
     * @param eventName 事件名
     * @param item      子config 项
     * @param key       值对应的key
     * @param defValue  默认值
     */
    public boolean getBooleanConfig(final String eventName, final String item, final String key, final boolean defValue) {
        // Returns defValue when the sub-config is missing, or when getBoolean throws because the
        // key is absent or its value cannot be read as a boolean.
        try {
            JSONObject target = findConfigItem(eventName, item);
            if (target == null) {
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 238));
                return defValue;
            }
            return target.getBoolean(key);

        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 68) + e.toString());
            return defValue;
        }
    }

    /**
     * 获取 String 类型的配置值
     *
     * @param eventName 事件名
     * @param item      子config 项
     * @param key       值对应的key
     * @param defValue  默认值
     */

    public String getStringConfig(final String eventName, final String item, final String key, final String defValue) {
        // Same flow as getBooleanConfig; getString converts a non-string value to text and throws
        // only when the key is absent.
        try {
            JSONObject target = findConfigItem(eventName, item);
            if (target == null) {
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 69), ByteStringDecoder.decode(new byte[]{}, 235));
                return defValue;
            }
            return target.getString(key);
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 77), ByteStringDecoder.decode(new byte[]{}, 229) + e.toString());
            return defValue;
        }
    }

    /**
     * 获取 int 类型的配置值
     *
     * @param eventName 事件名
     * @param item      子config 项
     * @param key       值对应的key
     * @param defValue  默认值
     */

    public int getIntConfig(final String eventName, final String item, final String key, final int defValue) {
        // Same flow as getBooleanConfig; getInt truncates doubles and parses numeric strings, and
        // it throws on anything else, which yields defValue.
        try {
            JSONObject target = findConfigItem(eventName, item);
            if (target == null) {
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 11));
                return defValue;
            }
            return target.getInt(key);
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 176) + e.toString());
        }
        return defValue;
    }

    /**
     * 获取 long 类型的配置值
     *
     * @param eventName 事件名
     * @param item      子config 项
     * @param key       值对应的key
     * @param defValue  默认值
     */

    public long getLongConfig(final String eventName, final String item, final String key, final long defValue) {
        // Same flow as getIntConfig, reading the value as a long.
        try {
            JSONObject target = findConfigItem(eventName, item);
            if (target == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 71), ByteStringDecoder.decode(new byte[]{}, 97));
                return defValue;
            }
            return target.getLong(key);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 138), ByteStringDecoder.decode(new byte[]{}, 172) + e.toString());
        }
        return defValue;
    }

    /**
     * 获取 double 类型的配置值
     *
     * @param eventName 事件名
     * @param item      子config 项
     * @param key       值对应的key
     * @param defValue  默认值
     */

    public double getDoubleConfig(final String eventName, final String item, final String key, final double defValue) {
        // Same flow as getIntConfig, reading the value as a double.
        try {
            JSONObject target = findConfigItem(eventName, item);
            if (target == null) {
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 172));
                return defValue;
            }
            return target.getDouble(key);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 250), ByteStringDecoder.decode(new byte[]{}, 82) + e.toString());
        }
        return defValue;
    }

    /**
     * 在工作线程加载数据并写入内存，最多等待 5 秒
     *
     * @param eventName 事件名
     */

    public void refreshEntry(String eventName) {
        // The record is read on the worker thread; this thread waits for the result.
        FutureTask<StoredRecord> future = new FutureTask<>(new RecordReader(this, eventName));
        com.xiaomi.onetrack.storage.WorkerHandler.post(future);

        try {
            //设置超时时间5秒
            StoredRecord result = future.get(TimeUnit.SECONDS.toSeconds(5), TimeUnit.SECONDS);
            // A null result leaves both maps untouched, so the key stays missing or stale and the
            // next read tries again.
            if (result != null) {
                entries.put(eventName, result);
                refreshFlags.put(eventName, false);
                if (Logger.DEBUG) {
                    Logger.d(StringDecoder.decode(new byte[]{103, 8, 102, 0, 105, 14, 74, 40, 101, 4, 106, 11, 108, 9, 123}, 36), StringDecoder.decode(new byte[]{}, 123) + eventName + StringDecoder.decode(new byte[]{}, 72) + result.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 10), ByteStringDecoder.decode(new byte[]{}, 155) + e.toString());
        }
    }

    public boolean getBooleanValue(String event, String key) {
        try {
            StoredRecord entry = loadEntry(event);
            if (entry != null) {
                JSONObject entryParams = entry.params;
                if (entryParams != null) {
                    // The has check makes a missing key return false rather than the optBoolean
                    // default.
                    if (entryParams.has(key)) {
                        return entry.params.optBoolean(key);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 249), ByteStringDecoder.decode(new byte[]{}, 253) + e.toString());
        }
        return false;
    }

    /**
     * Returns 0 when there is no record, no params, or no readable int under the decoded key; no
     * range clamping is applied here despite the local name.
     */
    public int getIntSetting(String key) {
        StoredRecord entry = loadEntry(key);
        int percent = 0;
        if (entry != null) {
            JSONObject entryParams = entry.params;
            if (entryParams != null) {
               percent = entryParams.optInt(StringDecoder.decode(new byte[]{}, 16));
            }
        }
        return percent;
    }

    public String getConfigString(String key) {
        StoredRecord entry = loadEntry(key);
        if (entry != null) {
            JSONObject entryParams = entry.params;
            if (entryParams != null) {
                // optString yields an empty string when the field is absent, the same result as a
                // missing record.
                return entryParams.optString(StringDecoder.decode(new byte[]{}, 175));
            }
        }
        return "";
    }

    /**
     * Returns the record's raw content, or an empty string when nothing could be loaded.
     */
    public String getText(String key) {
        StoredRecord entry = loadEntry(key);
        if (entry != null) {
            return entry.content;
        }
        return "";
    }

    /**
     * Returns 100 for an empty event or when no record can be loaded; otherwise it returns the
     * configured int for the sub-config key, falling back to the record's count.
     */
    public long getLimitValue(String event, String key) {
        if (TextUtils.isEmpty(event)) {
            return 100;
        } else {
            try {
                // Only a missing record is loaded here; staleness is checked again inside
                // getIntConfig through findConfigItem.
                if (entries.get(event) == null) {
                    refreshEntry(event);
                }
                if (entries.get(event) != null) {
                    int value = getIntConfig(event, key, ByteStringDecoder.decode(new byte[]{}, 74), -1);
                    // -1 is the sentinel passed as the default, so a configured value of exactly
                    // -1 is treated the same as an absent one and replaced by entry.count.
                    if (value == -1) {
                        StoredRecord entry = entries.get(event);
                        if (entry != null) {
                            Logger.d(StringDecoder.decode(new byte[]{}, 30),
                                    ByteStringDecoder.decode(new byte[]{}, 121) + entry.count);
                            return entry.count;
                        }
                    }
                    Logger.d(StringDecoder.decode(new byte[]{}, 192),
                            ByteStringDecoder.decode(new byte[]{}, 215) + value);

                    return value;
                }
            } catch (Exception e) {
                Logger.e(ByteStringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 23) + e.toString());
            }
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 120));
            return 100;
        }
    }


    /**
     * 异步更新数据
     */

    public void saveEntriesAsync(java.util.List<StoredRecord> entries) {
        // The list is copied, so later changes to the caller's list do not affect the queued
        // batch; a null list throws here on the calling thread.
        com.xiaomi.onetrack.storage.WorkerHandler.post(new EventBatchTask(this, new ArrayList<>(entries)));
    }

    /**
     * 在一个事务中写入或更新数据，并标记对应事件需要刷新
     */
    private void writeEntries(ArrayList<StoredRecord> list) {
        // Upserts each record inside one transaction: count the rows matching the key, then update
        // if at least one exists and insert otherwise.
        SQLiteDatabase database = null;
        boolean failed = false;
        try {
            try {
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                String where = StringDecoder.decode(new byte[]{}, 193);
                for (StoredRecord record : list) {
                    ContentValues values = new ContentValues();
                    values.put(ByteStringDecoder.decode(new byte[]{}, 222), record.key);
                    values.put(StringDecoder.decode(new byte[]{}, 213), Long.valueOf(record.timestamp));
                    // Null params or content are left out of values, so an update keeps the
                    // column's existing value instead of clearing it.
                    if (record.params != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 14), record.params.toString());
                    }
                    if (record.content != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 23), record.content);
                    }
                    if (DatabaseUtils.queryNumEntries(database, ByteStringDecoder.decode(new byte[]{}, 22), where, new String[]{record.key}) > 0L) {
                        int updated = database.update(ByteStringDecoder.decode(new byte[]{}, 79), values, where, new String[]{record.key});
                        Logger.d(ByteStringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 9) + updated);
                    } else {
                        long inserted = database.insert(ByteStringDecoder.decode(new byte[]{}, 42), null, values);
                        Logger.d(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 54) + inserted);
                    }
                    // The flag is set before commit, so if a later record fails and the
                    // transaction rolls back, earlier keys still reload; that only costs an extra
                    // read.
                    refreshFlags.put(record.key, Boolean.TRUE);
                }
                // Without this call, endTransaction rolls back every row written in the loop.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                failed = true;
                Logger.e(ByteStringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 104), e);
            }
        } catch (Throwable t) {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 223) + e);
                }
            }
            throw t;
        }
        // database is null only when getWritableDatabase threw, so there is no transaction to end.
        if (database == null) {
            return;
        }
        try {
            // Commits if setTransactionSuccessful ran, otherwise rolls back; failed only chooses
            // which message is logged if ending the transaction throws.
            database.endTransaction();
        } catch (Exception e) {
            if (failed) {
                Logger.e(StringDecoder.decode(new byte[]{}, 194), ByteStringDecoder.decode(new byte[]{}, 77) + e);
            } else {
                Logger.e(ByteStringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 93) + e);
            }
        }
    }

    // 供工作线程任务访问
    public static EventDatabaseHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    // 供工作线程任务访问
    public static void persistEntries(ConfigCache cache, ArrayList list) {
        cache.writeEntries(list);
    }
}
