/*
 * Builds, signs, sends and grades one HTTP request, with subclasses supplying the request, the
 * response parser and the log prefix. send stores the credentials, then takes the request from
 * createRequest through applyBaseUrl and signRequest. It passes the request to the CacheOpener,
 * calls the onResponse hook and grades the body in handleResponse. Any exception on that path
 * becomes an EXCEPTION failure. appId and secret are instance fields written by send and read by
 * signRequest, so signing depends on send having set them first.
 */
package app.cache.model;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.device.util.Logger;
import app.device.util.UuidUtils;
import app.util.io.IoUtils;
import app.util.SignatureBuilder;
import codec.strings.encoded.text.decoder.AltStringDecoder;
import codec.strings.encoded.text.decoder.StringDecoder;

import org.json.JSONObject;

/**
 * T must offer isReady, validate and getKey, which handleResponse uses to grade a parsed entry.
 */
public abstract class BaseRequest<T extends CacheEntryMeta> {
    public final String key;
    public String appId;
    public String secret;

    public BaseRequest(final String key) {
        // TextUtils.isEmpty is true for both null and "", so either one is rejected with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 90));
        }

        this.key = key;
        System.currentTimeMillis();
    }

    /**
     * Goes through sendWithParams to send with a new HttpClient as the CacheOpener.
     */
    public final Result<T> execute(final Context context, String appId, String secret) {
        return sendWithParams(context, appId, secret, (JSONObject) null);
    }

    public final Result<T> sendWithParams(final Context context, String appId, String secret, final JSONObject jSONObject) {
        return send(new HttpClient(), context, appId, secret);
    }

    public abstract HttpRequest createRequest();

    public abstract T parseResponse(final String str);

    /**
     * If createRequest returns null, the request stays null through applyBaseUrl and signRequest,
     * and the toString in the log line then throws; the catch turns that into an EXCEPTION
     * failure.
     */
    public final Result<T> send(final CacheOpener cacheOpener, final Context context, String appId, String secret) {
        try {
            this.appId = appId;
            this.secret = secret;
            final HttpRequest applyBaseUrl = applyBaseUrl(createRequest());
            signRequest(applyBaseUrl);
            Logger.info(logTag(), AltStringDecoder.decode(new byte[]{}, 81) + applyBaseUrl.toString());
            // Taken just before the network call, so the value passed to onResponse marks when the
            // call started.
            final long currentTimeMillis = System.currentTimeMillis();
            final HttpResponse create = cacheOpener.create(applyBaseUrl);
            onResponse(create, currentTimeMillis);
            return handleResponse(create);
        } catch (Exception e) {
            Logger.errorWithThrowable(logTag(), StringDecoder.decode(new byte[]{}, 113), e);
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
        }
    }

    /**
     * The checks run in a fixed order. An empty or null body gives NULL_RESPONSE, a null parse
     * gives INVALID_RESPONSE, a not-ready entry gives a partial result with SERVER, and a ready
     * entry that fails validate gives a partial result with NO_CONTENT. Only an entry that passes
     * all four checks is a success.
     */
    public final Result<T> handleResponse(final HttpResponse httpResponse) {
        final String extractBody = extractBody(httpResponse);
        if (TextUtils.isEmpty(extractBody)) {
            Logger.warn(logTag(), StringDecoder.decode(new byte[]{}, 213));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        final T response = this.parseResponse(extractBody);
        if (response == null) {
            Logger.warn(logTag(), StringDecoder.decode(new byte[]{}, 213));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        }
        if (!response.isReady()) {
            Logger.warn(logTag(), AltStringDecoder.decode(new byte[]{}, 78) + response.getKey());
            return Result.partial(response, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        }
        if (!response.validate()) {
            Logger.warn(logTag(), StringDecoder.decode(new byte[]{}, 146));
            return Result.partial(response, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        }
        return Result.success(response);
    }

    /**
     * Hook with an empty default, called with the raw response and the start time before
     * handleResponse reads the body.
     */
    public void onResponse(HttpResponse httpResponse, long time) {
    }

    /**
     * Returns null when the response, its body stream or the bytes read are null, which
     * handleResponse reports as NULL_RESPONSE.
     */
    public final String extractBody(final HttpResponse response) {
        if (response == null) {
            return null;
        }
        if (response.getBody() == null) {
            return null;
        }
        final byte[] all = IoUtils.readAll(response.getBody());
        if (all == null) {
            return null;
        }
        // Uses the platform default charset to turn the bytes into text.
        final String s = new String(all);
        Logger.info(logTag(), String.format(StringDecoder.decode(new byte[]{}, 207), s));
        return s;
    }

    /**
     * A null request is passed through unchanged; otherwise the value from getBaseUrl is stored on
     * it via b under a fixed name.
     */
    public final HttpRequest applyBaseUrl(final HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        final String baseUrl = this.getBaseUrl();
        httpRequest.b(AltStringDecoder.decode(new byte[]{}, 49), baseUrl);
        return httpRequest;
    }

    /**
     * Returns a new random UUID on each call, so each request gets a distinct value.
     */
    public final String getBaseUrl() {
        return UuidUtils.randomUuid();
    }

    /**
     * When the request is null or either credential is empty, signing is skipped with a warning
     * and the request goes out unsigned.
     */
    public final void signRequest(final HttpRequest httpRequest) {
        if (httpRequest == null) {
            Logger.warn(logTag(), AltStringDecoder.decode(new byte[]{}, 184));
            return;
        }
        if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.secret)) {
            Logger.warn(logTag(), StringDecoder.decode(new byte[]{}, 199));
            return;
        }
        httpRequest.b(AltStringDecoder.decode(new byte[]{}, 224), this.appId);
        // The signature comes from SignatureBuilder over three values read from the request plus
        // the secret.
        httpRequest.b(AltStringDecoder.decode(new byte[]{}, 207), SignatureBuilder.buildSignature(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secret));
    }

    public final String logTag() {
        // Rebuilt on each call from the subclass prefix and two fixed suffixes.
        return getLogPrefix() + StringDecoder.decode(new byte[]{}, 103) + AltStringDecoder.decode(new byte[]{}, 132);
    }

    public abstract String getLogPrefix();
}
