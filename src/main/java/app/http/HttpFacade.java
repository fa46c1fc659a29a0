/*
 * Only a 2xx answer has its whole body read as UTF-8. Other statuses keep their code with an empty
 * body, and any exception gives code -1, so callers can tell a network failure from an HTTP error
 * by the code.
 */
package app.http;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.io.IoUtils;

/**
 * Blocking HTTP GET; a request that fails gives an empty body.
 */
public class HttpFacade {
    /**
     * Connecting and each read wait at most 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /** Receives the answer of an asynchronous request (HttpClientManager.requestAsync). */
    public interface HttpCallback {
        void onResponse(HttpResponse response);
    }

    public HttpResponse get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return new HttpResponse(code, "");
            }
            return new HttpResponse(code, new String(IoUtils.readAll(conn.getInputStream()), "UTF-8"));
        } catch (Exception e) {
            // -1 marks a request with no status at all, e.g. a timeout or a malformed URL.
            return new HttpResponse(-1, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
