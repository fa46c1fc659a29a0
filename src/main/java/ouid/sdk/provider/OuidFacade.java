/*
 * Static shortcuts that get the lazily created OuidProvider singleton for a context and pass
 * support checks and ouid reads on to it.
 */
package ouid.sdk.provider;

import android.content.Context;

public class OuidFacade {
    public static boolean isSupported(Context context) {
        return OuidProvider.getInstance(context).isSupported();
    }

    public static String getOuid(Context context) {
        return OuidProvider.getInstance(context).getOuid();
    }
}
