/*
 * Immutable holder of five values, three strings, a flag and an int, each set once in the
 * constructor and read through its getter.
 */
package app.module.info;

/**
 * A shipped order: its trade id, title, whether it was paid, caption and price.
 */
public class ModuleInfo {
    private final String name;
    private final String path;
    private final boolean enabled;
    private final String url;
    private final int priority;

    /**
     * Nothing is validated; null strings pass straight through to the getters.
     */
    public ModuleInfo(String name, String path, boolean enabled, String url, int priority) {
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.url = url;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }
}
