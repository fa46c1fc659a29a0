// Stand-in for the native library behind com.app.analytics.AnalyticsBridge (the game engine's, not to be had): a Robolectric shadow that records each call of its native method.
package shadows;

import com.app.analytics.AnalyticsBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AnalyticsBridge.class)
public class ShadowAnalyticsBridge {
    public static volatile int startCalls;

    @Implementation
    protected static void WBBYAohMlblTyxmy() {
        startCalls++;
    }
}
