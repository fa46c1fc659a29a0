/*
 * Closes any Closeable, accepting null and swallowing close exceptions. Also hex-encodes byte
 * arrays through DigestUtils, giving "" for null.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.DigestUtils;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static String toHex(byte[] data) {
        return data == null ? "" : DigestUtils.toHex(data, true);
    }
}
