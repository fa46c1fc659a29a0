package app.device.util;

import java.security.MessageDigest;

/**
 * MD5 of a string as lower-case hex (the form the signatures, cache keys and ids use).
 */
public final class Md5Util {
    public static String md5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
