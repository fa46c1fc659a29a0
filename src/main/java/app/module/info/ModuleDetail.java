/*
 * Holds seven values fixed at construction, four strings and three ints, each with one getter and
 * no setter, so an instance never changes after it is built.
 */
package app.module.info;

/**
 * A paid order not shipped yet: trade id, pay type, price, caption, title, item code and tag.
 */
public class ModuleDetail {
    private final String key;
    private final int source;
    private final int version;
    private final String label;
    private final String title;
    private final int code;
    private final String category;

    /**
     * Arguments are stored as given, with no null or range checks, so each getter returns exactly
     * what the constructor received.
     */
    public ModuleDetail(String key, int source, int version, String label, String title, int code, String category) {
        this.key = key;
        this.source = source;
        this.version = version;
        this.label = label;
        this.title = title;
        this.code = code;
        this.category = category;
    }

    public String getKey() {
        return key;
    }

    public int getSource() {
        return source;
    }

    public int getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }
}
