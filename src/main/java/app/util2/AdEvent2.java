package app.util2;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Codec the app applies to its own data: Base64 text for bytes and back, and an MD5 hex digest.
 */
public final class AdEvent2 {

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes Base64 text; null when the text is not Base64. */
    public static byte[] decodeBytes(String text) {
        try {
            return decode(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Decodes Base64 text; throws on text that is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String hashBytes(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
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
