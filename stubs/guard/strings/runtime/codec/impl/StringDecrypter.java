// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package guard.strings.runtime.codec.impl;

public final class StringDecrypter {
    private StringDecrypter() {
    }

    public static String decrypt(byte[] data, int key) {
        return "StringDecrypter#" + key;
    }
}
