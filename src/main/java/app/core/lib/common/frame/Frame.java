package app.core.lib.common.frame;

/**
 * A unit that an IndexedSink accepts.
 */
public interface Frame {
}
