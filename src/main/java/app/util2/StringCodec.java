/*
 * Wraps AdEvent2's byte codec for strings, using the platform default charset both ways; decode
 * returns "" when decodeBytes returns null.
 */
package app.util2;

public final class StringCodec {
    public static String encode(String value) {
        return AdEvent2.encodeBytes(value.getBytes());
    }

    public static String decode(String value) {
        byte[] decoded = AdEvent2.decodeBytes(value);
        if (decoded != null) {
            return new String(decoded);
        }
        return "";
    }
}
