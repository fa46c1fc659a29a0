// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package codec.strings.encoded.text.decoder;

public final class AltStringDecoder {
    private AltStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "AltStringDecoder#" + key;
    }
}
