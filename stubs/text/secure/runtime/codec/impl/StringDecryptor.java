// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package text.secure.runtime.codec.impl;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decode(byte[] data, int key) {
        return "StringDecryptor#" + key;
    }
}
