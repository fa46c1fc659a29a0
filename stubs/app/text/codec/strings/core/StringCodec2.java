// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package app.text.codec.strings.core;

public final class StringCodec2 {
    private StringCodec2() {
    }

    public static String decode(byte[] data, int key) {
        return "StringCodec2#" + key;
    }
}
