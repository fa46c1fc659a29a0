/*
 * Declares a factory that builds a Result from a request and a last flag.
 */
package app.result;

import app.core.lib.common.request.Request;

public interface ResultFactory<R> {
    Result<R> create(Request request, boolean last);
}
