/*
 * Maps a request type to a content provider URI and returns one string column from the first row
 * of the result. Types 1 and 2 append the given id to a base URI, while types 0 and 4 use fixed
 * URIs. The OuidProvider worker calls it on its background thread.
 */
package ouid.sdk.provider;

import codec.strings.runtime.text.decode.ByteStringDecoder;
import codec.strings.runtime.text.decode.StringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ProviderReader {
    public Context context;

    public ProviderReader(Context cw) {
        context = cw;
    }

    public String queryProvider(int type, String id) {
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(ByteStringDecoder.decode(new byte[]{}, 89));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 25) + id);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 102) + id);
                break;
            case 4:
                uri = Uri.parse(ByteStringDecoder.decode(new byte[]{}, 142));
                break;
            default:
                // Unknown types leave uri null, and that null still reaches the query below.
                uri = null;
                break;
        }
        Cursor cursor = context.getContentResolver()
                .query(uri, null, null, null, null);
        // A null cursor is logged and gives null. An empty cursor is closed and also gives null,
        // and only the first row is ever read.
        if (cursor != null) {
            String ouid = null;
            if (cursor.moveToNext()) {
                ouid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 83)));
            }
            cursor.close();
            return ouid;
        } else {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 27),
                    ByteStringDecoder.decode(new byte[]{}, 21));
            return null;
        }
    }
}
