// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package text.codec.store.pool.tables;

public final class StringVault {
    private StringVault() {
    }

    public static String decode(byte[] data, int key) {
        return "StringVault#" + key;
    }
}
