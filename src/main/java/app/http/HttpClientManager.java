package app.http;

import android.net.Uri;

import java.util.Map;

import app.executor.TaskExecutor;
import app.util2.DebugLog;

/**
 * Runs GET requests off the calling thread and hands each answer to its callback (on the worker thread).
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /** GET url (with params added to its query, if any); tag names the request in the log. */
    public void requestAsync(final String url, final Map<String, String> params,
                             final HttpFacade.HttpCallback callback, final String tag) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String target = url;
                if (params != null && !params.isEmpty()) {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        builder.appendQueryParameter(e.getKey(), e.getValue());
                    }
                    target = builder.build().toString();
                }
                HttpResponse response = new HttpFacade().get(target);
                DebugLog.logDebug(tag, response.getCode() + " " + target);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}
