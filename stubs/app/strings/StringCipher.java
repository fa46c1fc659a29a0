// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package app.strings;

public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(byte[] data, int key) {
        return "StringCipher#" + key;
    }
}
