// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package stringguard.codec.impl.runtime.text;

public final class StringUnscrambler {
    private StringUnscrambler() {
    }

    public static String decode(byte[] data, int key) {
        return "StringUnscrambler#" + key;
    }
}
