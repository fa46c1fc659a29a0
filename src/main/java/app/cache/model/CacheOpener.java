/*
 * Turns an HTTP request into a response.
 */
package app.cache.model;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface CacheOpener {
    HttpResponse create(HttpRequest httpRequest);
}
