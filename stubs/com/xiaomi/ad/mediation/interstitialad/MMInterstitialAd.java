// Stand-in for the Xiaomi ad mediation SDK's interstitial ad: destroy.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
