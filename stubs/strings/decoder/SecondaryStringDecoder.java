// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package strings.decoder;

public final class SecondaryStringDecoder {
    private SecondaryStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "SecondaryStringDecoder#" + key;
    }
}
