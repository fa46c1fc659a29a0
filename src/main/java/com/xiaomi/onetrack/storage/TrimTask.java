/*
 * Runnable that removes database rows older than a cut-off seven days back, then enables Config
 * only when EventDatabase reports a count of zero. It holds the monitor of the database's helper
 * for the whole run, so it cannot overlap with other code that locks the same helper. The cursor
 * is closed in finally, and errors are logged as warnings.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class TrimTask implements Runnable {
    public final EventDatabase database;

    public TrimTask(EventDatabase eventDatabase) {
        this.database = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.database).getWritableDatabase();
                // Cut-off: midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND. Milliseconds are not reset, so 15 March 14:30:20.500 gives 8 March
                // 00:00:00.500. Calendar is lenient by default, so a day-of-year of 3 becomes -4
                // and rolls into late December of the previous year.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 204);
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(ByteStringDecoder.decode(new byte[]{}, 25), new String[0], selection, selectionArgs, (String) null, (String) null, StringDecoder.decode(new byte[]{}, 0));
                // The delete runs only when the query finds matching rows, using the same
                // selection and arguments.
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 39), selection, selectionArgs);
                    Logger.i(ByteStringDecoder.decode(new byte[]{47, 89, 118, 117, 103, 80, 83, 53, 50, 76, 98, 88, 115, 78, 87, 110, 10}, 184), ByteStringDecoder.decode(new byte[]{}, 149) + deleted);
                }
                // The count comes from the EventDatabase singleton, not from this.database, and is
                // read after the trim.
                long count = EventDatabase.getInstance().getCount();
                Config.setEnabled(count == 0);
                Logger.i(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 58) + count);
            } catch (Exception e) {
                Logger.w(ByteStringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 183) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
