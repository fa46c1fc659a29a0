/*
 * Keeps interstitial ads keyed by their callback's task id so they can be released later.
 * destroyAd removes the entry and destroys the ad, ignoring any exception.
 */
package ad.template.view;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.feed.AdCallback;

public class PopupAdManager {

    public SparseArray<MMInterstitialAd> ads = new SparseArray<MMInterstitialAd>();

    public void destroyAd(AdCallback callback) {
        try {
            int taskId = callback.getTaskId();
            MMInterstitialAd mmAd = ads.get(taskId);
            ads.remove(taskId);
            mmAd.onDestroy();
        } catch (Exception e) {

        }

    }

    /**
     * Returns true for any tags, including none.
     */
    public boolean accepts(String... tags) {
        return true;
    }

}
