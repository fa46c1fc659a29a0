// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package codec.strings.runtime.core.decoder;

public final class StringUnpacker {
    private StringUnpacker() {
    }

    public static String unpack(byte[] data, int key) {
        return "StringUnpacker#" + key;
    }
}
