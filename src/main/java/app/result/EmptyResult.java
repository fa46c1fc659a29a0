/*
 * Provides one shared empty result and a factory that returns that same instance for every
 * request.
 */
package app.result;

import app.core.lib.common.request.Request;

public class EmptyResult<R> implements Result<R> {

    public static final EmptyResult<?> EMPTY = new EmptyResult<>();
    public static final ResultFactory<?> FACTORY = new EmptyResultFactory<>();

    public static class EmptyResultFactory<R> implements ResultFactory<R> {
            @Override
            public Result<R> create(Request request, boolean last) {
                // Ignores both request and last; the unchecked cast holds because EmptyResult has
                // no instance state tied to R.
                return (Result<R>) EMPTY;
            }
        }

    public static <R> ResultFactory<R> factory() {
        return (ResultFactory<R>) FACTORY;
    }

}
