// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package app.base.strings.codec.decoder;

public final class StringTable2 {
    private StringTable2() {
    }

    public static String decode1(byte[] data, int key) {
        return "StringTable2#" + key;
    }
}
