/*
 * Carries the outcome of an operation as a value, an error or both; each static factory calls the
 * matching constructor.
 */
package app.cache.model;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final Error error;
    public final T value;

    public Result(Error error2) {
        this.value = null;
        this.error = error2;
    }

    public Result(T t) {
        this.value = t;
        this.error = null;
    }

    public Result(T t, Error error2) {
        this.value = t;
        this.error = error2;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * A partial result holding both a value and an error is not a success. Neither is a success
     * result built with a null value.
     */
    public boolean isSuccess() {
        return this.value != null && this.error == null;
    }

    public Error getError() {
        return this.error;
    }

    public static <T> Result<T> success(T t) {
        return new Result<>(t);
    }

    public static <T> Result<T> partial(T t, Error error2) {
        return new Result<>(t, error2);
    }

    public static <T> Result<T> failure(Error error2) {
        return new Result<>(error2);
    }
}
