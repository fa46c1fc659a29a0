/*
 * Sends the library's HTTP requests with HttpURLConnection, using 10 s connect and read timeouts.
 * postForm builds a key=value&... body and post sends raw bytes, and both go through request.
 * request accepts only status 200 and returns the reply as text; any other status throws
 * IOException. isUrlReachable reports whether the status is 2xx and does not throw.
 */
package com.xiaomi.onetrack.http;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The library's HTTP calls: form and body POSTs that give the reply text, and a reachability GET.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final int TIMEOUT_MS = 10000;

    public static String postForm(String url, Map<String, String> params, boolean urlEncode) throws IOException {
        // Keys are written as given, and values are encoded only when urlEncode is true; pairs
        // follow the map's iteration order. For example, {a="x y", b=null} with urlEncode gives
        // a=x+y&b=.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(entry.getKey()).append('=').append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
            }
        }
        return request(url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
    }

    public static String post(String url, byte[] body) throws IOException {
        return request(url, body, "application/octet-stream");
    }

    /**
     * Uses the connection's default method, GET. Any exception, including a timeout, gives false,
     * and the reply body is not read.
     */
    public static boolean isUrlReachable(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.w(TAG, "unreachable: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String request(String url, byte[] body, String contentType) throws IOException {
        // Opened before the try, so if the URL cannot be parsed there is no connection to clean
        // up.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        OutputStream out = null;
        InputStream in = null;
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            out = conn.getOutputStream();
            if (body != null) {
                out.write(body);
            }
            out.flush();
            int code = conn.getResponseCode();
            // Only exactly 200 counts as success, so a 204 also throws IOException("http 204");
            // the finally block still closes both streams and disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            conn.disconnect();
        }
    }
}
