/*
 * One startup step; isAsync selects the thread on which AppInitializer runs init.
 */
package app.startup;

import android.app.Application;

public interface Initializer {
    void init(Application context);

    boolean isAsync();
}
