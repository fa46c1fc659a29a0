package app.core.lib.common.request;

/**
 * A request that a ResultFactory makes a result for.
 */
public interface Request {
}
