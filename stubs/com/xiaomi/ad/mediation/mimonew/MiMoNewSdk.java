// Stand-in for the Xiaomi ad mediation SDK's entry (MiMoNewSdk): init keeps the app id and settings and reports success on the main thread (nothing to fetch here).
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMNoFill;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    public static String appId;
    public static MIMOAdSdkConfig config;

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.config = config;
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
