/*
 * Content observer that remembers a request type and key and asks its OuidProvider to repeat that
 * request on every change notification.
 */
package ouid.sdk.provider;

import codec.strings.runtime.text.decode.StringDecoder;

import android.database.ContentObserver;
import android.util.Log;

public class UriObserver extends ContentObserver {
    public OuidProvider owner;
    public int slot; public String key;

    public UriObserver(OuidProvider provider, int type, String data) {
        // With a null handler, onChange runs on the thread that delivers the notification, and
        // requestValue then blocks that thread for up to two seconds.
        super(null);
        owner = provider;
        slot = type;
        key = data;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) owner.requestValue(slot, key);
        else Log.e(StringDecoder.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{}, 215));
    }
}
