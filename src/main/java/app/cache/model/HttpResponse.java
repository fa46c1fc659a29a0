/*
 * Holds the status code, status message and body stream of one request that HttpClient made.
 * isSuccess is true only for status 200, and HttpClient builds every non-200 response with a null
 * body.
 */
package app.cache.model;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 响应对象
 */
public class HttpResponse {
    public int statusCode;
    public String message;
    public InputStream body;

    public HttpResponse(int statusCode, String statusMessage, long size, InputStream body) {
        this.statusCode = statusCode;
        this.message = statusMessage;
        this.body = body;
    }

    public InputStream getBody() {
        return body;
    }

    public boolean isSuccess(){
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
