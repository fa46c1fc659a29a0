// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package wrapper.strings.runtime.codec.util;

public final class StringTable {
    private StringTable() {
    }

    public static String lookup(byte[] data, int key) {
        return "StringTable#" + key;
    }
}
