/*
 * Contract for opening a URI or package, reporting success.
 */
package app.ad.launch;

import android.content.Context;

public interface Launcher {
    boolean launch(Context context, String uri, String packageName);
}
