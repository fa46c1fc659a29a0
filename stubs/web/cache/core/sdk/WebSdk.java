// Stand-in for the web page cache SDK's entry (web.cache.core.sdk.WebSdk): keeps the application context, caches nothing.
package web.cache.core.sdk;

import android.content.Context;

public class WebSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
