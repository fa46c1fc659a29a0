// Stand-in for the MiMo ad SDK's request description (com.miui.zeus.mimo.sdk.server.http.HttpRequest): url, method, headers and parameters.
package com.miui.zeus.mimo.sdk.server.http;

import app.cache.model.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public enum Method { GET, POST }

    private final String url;
    private Method method = Method.GET;
    private final List<StringPair> headers = new ArrayList<>();
    private final List<StringPair> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method m) {
        this.method = m;
    }

    /** Adds a header. */
    public void a(String key, String value) {
        headers.add(new StringPair(key, value));
    }

    /** Adds a parameter (the body of a POST, the query of a GET). */
    public void b(String key, String value) {
        params.add(new StringPair(key, value));
    }

    /** The address to open: for a GET, with its parameters as the query. */
    public String a() {
        if (method == Method.POST || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (int i = 0; i < params.size(); i++) {
            StringPair p = params.get(i);
            if (i > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getFirst())).append('=').append(URLEncoder.encode(p.getSecond()));
        }
        return sb.toString();
    }

    public List<StringPair> b() {
        return headers;
    }

    /** The method's name, signed with the request. */
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    /** The address without parameters, signed with the request. */
    public String e() {
        return url;
    }

    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + params;
    }
}
