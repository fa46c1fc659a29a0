// Stand-in helper of the Xiaomi ad mediation SDK stand-ins: there is no ad server here, so a load that the app's own loaders don't serve answers "no ad" on the main thread.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

public final class MMNoFill {
    public static final int NO_AD = -1;

    private MMNoFill() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
