/*
 * Loads full-screen interstitial ads through the mediation SDK and shows them later, keyed by each
 * callback's id. load builds an MMAdConfig sized to the screen mode and bound to the top activity,
 * then requests an ad; on success it stores the ad in the ads map and notifies the callback. show
 * looks up that stored ad, attaches a listener that forwards shown, click, render-failure and
 * close events to the callback, and displays the ad on the host activity after a delay. The ads
 * map is shared by every method, so a load must succeed for an id before show can find anything;
 * close, render failure and discard remove the entry, and destroy only destroys the stored ad.
 */
package ad.template.view;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.feed.AdController;
import ad.stats.AdStatsReporter;
import app.sdk.core.host.screen.ScreenConfig;
import app.launch.host.AdSdkManager;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.DebugLog;
import app.util2.MainThread;

public class FullScreenAdManager {

    /**
     * Returns true for any arguments, including none; the keys are never read.
     */
    public boolean isAllowed(String... keys) {
        return true;
    }


    public FullScreenAdManager() {

    }

    /**
     * Maps a callback id to its loaded ad and is filled only by the load success listener.
     * SparseArray.get returns null for an absent id, and a put with an id already present replaces
     * the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    /**
     * Removes the entry first, then destroys the ad. When no ad is stored, get returns null and
     * onDestroy throws; the catch swallows that (and a null callback), so this method never
     * propagates an exception.
     */
    public void discard(AdCallback callback) {
        try {
            int id = callback.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }


    /**
     * Each show sets this to false, and onAdShown sets it to true; onAdClosed reads it to decide
     * whether to send the closed-after-show notification. There is one field per manager, so
     * overlapping shows share it.
     */
    public boolean shown;


    /**
     * Returns early with a reported event when the host has no activity or no ad is stored;
     * otherwise it resets shown, installs the listener and schedules the display.
     */
    public void show(AdCallback callback, AdActivityHost host) {
        DebugLog.logDebugVerbose(
                TextDecoder.decode(new byte[]{}, 46),
                StringDecoder.decode(new byte[]{}, 46) + callback.getId()
        );
        MMFullScreenInterstitialAd ad = ads.get(callback.getId());

        // The activity check runs before the ad lookup is tested, so a missing activity is
        // reported even when an ad is stored.
        if (host.getActivity() == null) {
            DebugLog.logDebugVerbose(
                    TextDecoder.decode(new byte[]{}, 243),
                    StringDecoder.decode(new byte[]{}, 238));

            callback.reportEvent(StringDecoder.decode(new byte[]{}, 40),
                    StringDecoder.decode(new byte[]{}, 83)
                    , "", "");
            return;
        }


        // The activity part is already guaranteed by the early return above, so only a null ad
        // reaches the else branch.
        if (ad != null && host.getActivity() != null) {


        } else {
            DebugLog.logDebugVerbose(
                    TextDecoder.decode(new byte[]{}, 76),
                    TextDecoder.decode(new byte[]{}, 213));

            callback.reportEvent(StringDecoder.decode(new byte[]{},
                    217),
                    StringDecoder.decode(new byte[]{}, 40), "", "");

            return;

        }
        // The flag is reset before the listener is attached, so a close from this showing is
        // judged only by its own onAdShown.
        this.shown = false;

        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                DebugLog.logDebugVerbose(
                        StringDecoder.decode(new byte[]{}, 250),
                        TextDecoder.decode(new byte[]{}, 40) + callback.getId()
                );

                shown = true;
                callback.notifyShown();
                AdStatsReporter.collectAdInfo(callback);
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                DebugLog.logDebugVerbose(
                        StringDecoder.decode(new byte[]{}, 40),
                        StringDecoder.decode(new byte[]{}, 140));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                DebugLog.logDebugVerbose(
                        TextDecoder.decode(new byte[]{}, 40),
                        TextDecoder
                                .decode(
                                        new byte[]{},
                                        238
                                )
                );
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int i, String s) {
                DebugLog.logDebugVerbose(
                        StringDecoder.decode(new byte[]{}, 114),
                        StringDecoder.decode(new byte[]{}, 21) + (i)
                                + StringDecoder.decode(new byte[]{}, 11) + s
                );

                // A render failure reports the SDK code and message, then drops and destroys the
                // ad. A later show for the same id then takes the missing-ad branch.
                callback.reportEvent(StringDecoder.decode(new byte[]{}, 53), "", "" + i, s);

                ads.remove(callback.getId());
                ad.onDestroy();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                DebugLog.logDebugVerbose(
                        StringDecoder.decode(new byte[]{}, 42),
                        StringDecoder.decode(new byte[]{}, 60)
                );

                callback.notifyClicked();
            }


            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                DebugLog.logDebugVerbose(
                        StringDecoder.decode(new byte[]{}, 177),
                        TextDecoder.decode(new byte[]{}, 135)
                );
                // A close with no prior onAdShown skips notifyClosedAfterShow but still marks the
                // callback closed and releases the ad.
                if (shown) {
                    callback.notifyClosedAfterShow();
                }
                callback.markClosed();

                ads.remove(callback.getId());
                ad.onDestroy();
            }
        });


        // The display is posted to the main thread 500 ms later. host.getActivity() is read again
        // when the runnable runs, not taken from the earlier check.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.showAd(host.getActivity());
            }
        }, 500L);

    }


    public void load(AdCallback callback) {
        DebugLog.logDebugVerbose(
                TextDecoder.decode(new byte[]{}, 208),
                TextDecoder.decode(new byte[]{}, 7) + callback.getId()
        );


        // The request needs the current top activity because setInsertActivity binds the config to
        // it; with none, nothing is loaded and the callback only gets an event.
        Activity activity = AdSdkManager.getInstance().getTopActivity();

        if (activity == null) {
            DebugLog.logDebugMessage(
                    StringDecoder.decode(new byte[]{}, 147),
                    TextDecoder.decode(new byte[]{}, 200));

            callback.reportEvent(TextDecoder.decode(new byte[]{}, 228),
                    TextDecoder.decode(new byte[]{}, 166), "", "");
            return;
        }

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);


        // orientation 0 selects the landscape layout
        boolean isPortrait = ScreenConfig.getInstance().getScreenMode() != 0;
        // Example: screen mode 1, or any nonzero value, gives 1080 by 1920 with vertical video,
        // while mode 0 gives 1920 by 1080 horizontal. The image and view sizes always match each
        // other.
        if (isPortrait) {
            config.imageWidth = 1080;
            config.imageHeight = 1920;

            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.viewHeight = 1920;
            config.viewWidth = 1080;
        } else {
            config.imageWidth = 1920;
            config.imageHeight = 1080;
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;

            config.viewHeight = 1080;
            config.viewWidth = 1920;
        }

        final MMAdFullScreenInterstitial fullScreenInterstitialAd =
                new MMAdFullScreenInterstitial(
                        AdSdkManager.getInstance().getApplication(), callback.getPlacementId());
        // onCreate is called on the new SDK object before load issues the request.
        fullScreenInterstitialAd.onCreate();

        fullScreenInterstitialAd.load(
                config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                        DebugLog.logDebugVerbose(
                                StringDecoder
                                        .decode(
                                                new byte[]{},
                                                27),
                                TextDecoder.decode(new byte[]{},
                                        66)
                                        + callback.getId()

                        );

                        // The ad is stored before the notifications, so a show triggered from
                        // notifyLoaded or notifyReady already finds it.
                        ads.put(callback.getId(), ad);
                        callback.notifyLoaded();
                        callback.notifyReady();
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                        DebugLog.logDebugVerbose(
                                StringDecoder.decode(new byte[]{}, 222),
                                TextDecoder.decode(new byte[]{}, 171)
                                        + error.errorCode +
                                        StringDecoder.decode(new byte[]{}, 61) + error.toString() +
                                        StringDecoder.decode(new byte[]{}, 72) + error.errorMessage

                        );
                        // Load errors go to reportError rather than reportEvent. errorCode is
                        // passed as the code, and externalErrorCode plus errorMessage form the
                        // detail. No ad is stored, so a show for this id reports the missing-ad
                        // event.
                        callback.reportError(TextDecoder.decode(new byte[]{},
                                190), "", "" +
                                error.errorCode,
                                StringDecoder.decode(new byte[]{}, 122)
                                        + error.externalErrorCode +
                                        StringDecoder.decode(new byte[]{}, 48) + error.errorMessage
                        );
                    }
                }
        );


    }

    /**
     * A null callback does nothing. Otherwise it marks the callback closed, destroys any stored ad
     * and reports a show for the callback's ad key through AdController. Unlike discard, it leaves
     * the entry in ads.
     */
    public void destroy(AdCallback callback) {
        if (callback != null) {
            callback.markClosed();
            MMFullScreenInterstitialAd ad = ads.get(callback.getId());
            if (ad != null) {
                ad.onDestroy();
            }
            AdController.getInstance().reportShow(callback.getAdKey());
        }
    }
}
