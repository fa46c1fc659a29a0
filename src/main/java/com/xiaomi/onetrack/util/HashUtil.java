/*
 * Returns DigestUtils.hexDigest of the input; the digest used is chosen there.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.DigestUtils;

public class HashUtil {
    public static String hash(String input) {
        return DigestUtils.hexDigest(input);
    }
}
