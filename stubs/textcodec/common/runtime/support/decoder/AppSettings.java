// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package textcodec.common.runtime.support.decoder;

public final class AppSettings {
    private AppSettings() {
    }

    public static String decode(byte[] data, int key) {
        return "AppSettings#" + key;
    }
}
