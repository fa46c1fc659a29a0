/*
 * Deletes stored event rows older than a cutoff at midnight seven days before now. It holds the
 * lock on the EventStore's database helper, so it cannot interleave with other code that
 * synchronises on that helper. It first checks with a query whether any row matches and deletes
 * only if one does, then logs the deleted count; in debug mode it also logs EventStore.count().
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import textguard.runtime.codec.strings.impl.ByteStringDecoder;
import textguard.runtime.codec.strings.impl.StringDecoder;

import java.util.Calendar;

public class DataCleanupTask implements Runnable {
    public final EventStore tracker;

    public DataCleanupTask(EventStore eventStore) {
        this.tracker = eventStore;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (EventStore.getDbHelper(this.tracker)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getDbHelper(this.tracker).getWritableDatabase();
                // Midnight of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are Calendar.DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND. A lenient calendar normalises a negative day of year into the previous
                // year, so day 3 minus 7 gives day -4, which lands in late December.
                calendar.set(6, calendar.get(6) - 7);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String decode = StringDecoder.decode(new byte[]{}, 192);
                // The same selection and argument array are passed to both the query and the
                // delete, so both act on the same set of rows.
                String[] strArr = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDecoder.decode(new byte[]{}, 127), new String[0], decode, strArr, null, null, StringDecoder.decode(new byte[]{}, 53));
                // The query's projection is empty; it only tests whether any row matches.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(ByteStringDecoder.decode(new byte[]{}, 65), decode, strArr);
                    byte[] bArr = new byte[16];
                    bArr[0] = 1;
                    bArr[1] = 101;
                    bArr[2] = 40;
                    bArr[3] = 71;
                    bArr[4] = 41;
                    bArr[5] = 64;
                    bArr[6] = 52;
                    bArr[7] = 91;
                    bArr[8] = 41;
                    bArr[9] = 100;
                    bArr[10] = 5;
                    bArr[11] = 107;
                    bArr[12] = 10;
                    bArr[13] = 109;
                    bArr[14] = 8;
                    bArr[15] = 122;
                    Logger.i(StringDecoder.decode(bArr, 64), StringDecoder.decode(new byte[]{}, 187) + delete);
                }
                if (Logger.debugEnabled) {
                    Logger.i(ByteStringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 49) + this.tracker.count());
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the finally block still closes the
                // cursor.
                Logger.e(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 21) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
