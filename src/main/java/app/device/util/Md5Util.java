package app.device.util;

import java.nio.charset.StandardCharsets;

import app.util2.AdEvent2;

/**
 * MD5 of a string as lower-case hex (the form the signatures, cache keys and ids use).
 */
public final class Md5Util {
    public static String md5String(String text) {
        return text == null ? null : AdEvent2.hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
