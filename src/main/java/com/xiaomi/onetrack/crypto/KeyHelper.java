package com.xiaomi.onetrack.crypto;

import com.xiaomi.onetrack.util.PrefsHelper;

/**
 * Keys of the library: the install's own key for the event database, and the server-given upload key.
 */
public class KeyHelper {
    public static String getKey() {
        return PrefsHelper.getLocalKey();
    }

    public static byte[] decodeKey(String key) {
        return EncodingUtils.decode(key);
    }
}
