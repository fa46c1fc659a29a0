// Stand-in for the Xiaomi ad mediation SDK's splash loader: no ad server, so a load answers "no ad".
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public final Activity activity;
    public final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(MMNoFill.error(tagId));
            }
        });
    }
}
