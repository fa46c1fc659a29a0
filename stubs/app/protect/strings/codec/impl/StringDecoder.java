// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package app.protect.strings.codec.impl;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "StringDecoder#" + key;
    }
}
