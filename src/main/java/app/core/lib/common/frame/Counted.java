package app.core.lib.common.frame;

/**
 * Something that can tell how many items it holds.
 */
public interface Counted {
    int count();
}
