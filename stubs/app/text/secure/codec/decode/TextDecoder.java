// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package app.text.secure.codec.decode;

public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "TextDecoder#" + key;
    }
}
