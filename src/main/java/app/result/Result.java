/*
 * Declares a marker type for results, generic in R, with no methods.
 */
package app.result;

public interface Result<R> {
}
