/*
 * SQLiteOpenHelper for a version-1 database. onCreate runs one stored SQL statement the first time
 * the database file is created and then logs. The platform calls onUpgrade only when the version
 * passed in exceeds the stored one, and it is fixed at 1 here, so the empty onUpgrade is not
 * reached while that holds.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_TABLE_SQL = null;
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_EVENT = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_SOURCE = null;

    public EventDatabaseHelper(Context context) {
        // The null cursor factory makes SQLite use its default cursors.
        super(context, ByteStringDecoder.decode(new byte[]{}, 31), null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(ByteStringDecoder.decode(new byte[]{}, 181));
        Log.d(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 246));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
