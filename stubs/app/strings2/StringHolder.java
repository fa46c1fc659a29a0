// Stand-in for a hidden-string holder that the build lacks: its text is a placeholder of its class name and field, never decoded text.
package app.strings2;

public final class StringHolder {
    public static final String decodedText = "StringHolder#decodedText";

    private StringHolder() {
    }
}
