/*
 * Loads and shows reward-video ads through the mediation SDK and reports each stage to an
 * AdCallback. loadRewardVideo requests an ad for the callback's slot id and stores the loaded ad
 * in ads under the callback's ad id, then signals onLoaded and onReady. showRewardVideo later
 * looks that ad up by the same id, attaches an interaction listener and shows it on the current
 * activity. The listener records whether a reward was earned in the shared rewarded field, and on
 * close finishAd turns that flag into onSuccess or onError, calls onFinish and drops the stored
 * ad. destroyAd can release a stored ad separately.
 */
package ad.template.view;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.stats.AdStatsReporter;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.config.xmlsettings.AdViewFactory;
import app.launch.host.AdSdkManager;
import app.util2.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemResult {
    public String logTag = ByteStringDecoder.decode(new byte[]{}, 133);
    /**
     * Keyed by AdCallback.getAdId(). Loading adds entries, finishAd removes them and destroyAd
     * keeps the key but sets the value to null.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Returns true for any arguments, including none.
     */
    public boolean hasRequiredPermissions(String... permissions) {
        return true;
    }

    /**
     * One flag for the whole instance, not one per ad. showRewardVideo resets it, onAdReward or
     * onAdVideoComplete sets it, and finishAd reads it, so two ads shown at once through this
     * object would share one result.
     */
    public boolean rewarded;

    public void loadRewardVideo(final AdCallback callback) {
        final Activity topActivity = AdSdkManager.getInstance().getTopActivity();
        // With no top activity, no request is made and the callback gets onError at once.
        if (topActivity == null) {
            String message = logTag + ByteStringDecoder.decode(new byte[]{}, 197);
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 16), message);
            callback.onError(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 35), "", "");
            return;
        }

        String slotId = callback.getSlotId();
        // The ad is built on the Application context, while the activity itself is passed to the
        // config below.
        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(topActivity.getApplication(), slotId);
        String message = logTag + StringDecoder.decode(new byte[]{}, 38);
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 26), message);

        // These portrait defaults are overwritten by both orientation branches below.
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 167);
        adConfig.userId = ByteStringDecoder.decode(new byte[]{}, 28);

        // An orientation value of 0 takes the horizontal branch, which uses 1920x1080 for both
        // image and view. Any other value uses 1080x1920.
        boolean isLandscape = AdViewFactory.getInstance().getOrientation() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        adConfig.setRewardVideoActivity(topActivity);

        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String message = logTag + StringDecoder.decode(new byte[]{}, 49) + error.errorCode +
                        ByteStringDecoder.decode(new byte[]{}, 174) + error.externalErrorCode +
                        StringDecoder.decode(new byte[]{}, 211) + error.errorMessage;
                DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 42), message);
                // The SDK error code becomes the third argument as a string, and the external code
                // and message are joined into the fourth.
                callback.onLoadError(StringDecoder.decode(new byte[]{}, 222), "", error.errorCode + "", ByteStringDecoder.decode(new byte[]{}, 159) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 55) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String message = logTag + StringDecoder.decode(new byte[]{}, 32);
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 47), message);
                // The ad is stored before onLoaded and onReady, so a show started from either
                // callback can find it. A second load under the same ad id replaces the earlier
                // entry.
                ads.put(callback.getAdId(), ad);
                callback.onLoaded();
                callback.onReady();
            }
        });
    }

    /**
     * Does nothing for a null callback. Otherwise it reports the outcome first, then onFinish,
     * then removes the ad's entry, so the ad cannot be shown again.
     */
    public void finishAd(AdCallback callback) {
        if (callback != null) {
            if (rewarded){
                callback.onSuccess();
            } else {
                callback.onError(ByteStringDecoder.decode(new byte[]{}, 185), ByteStringDecoder.decode(new byte[]{}, 62), "", "");
            }
            String message = logTag + ByteStringDecoder.decode(new byte[]{}, 50) + rewarded;
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 136), message);
            callback.onFinish();
            HashMap<Integer, MMRewardVideoAd> ads = this.ads;
            if (ads != null && ads.size() > 0){
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing through the map during the loop would throw.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()){
                Map.Entry<Integer, MMRewardVideoAd> next = iterator.next();
                int key = next.getKey();
                if (key == callback.getAdId()){
                    iterator.remove();
                }
            }
            }
        }
    }

    /**
     * Any exception, including one from a null callback, is swallowed here.
     */
    public void destroyAd(AdCallback callback) {
        try {
            int adId = callback.getAdId();
            MMRewardVideoAd ad = ads.get(adId);
            if (ad != null) {
                // Storing null before destroy() makes a later showRewardVideo for this id take the
                // no-ad branch instead of reusing a destroyed ad.
                ads.put(adId, null);
                ad.destroy();
            }
        } catch (Exception e) {}
    }

    public void showRewardVideo(final AdCallback callback, final AdActivityHost adActivityHost) {
        // The ad is looked up with getCurrentActivity for display, whereas loading used
        // getTopActivity.
        MMRewardVideoAd mmRewardVideoAd = ads.get(callback.getAdId());
        Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
        if (currentActivity == null){
            String message = logTag + ByteStringDecoder.decode(new byte[]{}, 216);
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 48), message);
            callback.onError(ByteStringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 171), "", "");
            return;
        }

        if (mmRewardVideoAd != null) {
            // Clearing the flag before each show stops a reward from an earlier show counting for
            // this one.
            rewarded = false;
            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 169);
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 56), message);
                    callback.onShown();
                    // Ad info is collected only after the callback has been told the ad was shown.
                    AdStatsReporter.collectAdInfo(callback);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 123);
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 44), message);
                    callback.onClicked();
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                    String message = logTag + ByteStringDecoder.decode(new byte[]{}, 224);
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 27), message);
                    // Either a reward callback or a completed video is enough for finishAd to
                    // report success.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip leaves rewarded unchanged; the outcome is decided only when the ad
                    // closes.
                    String message = logTag + ByteStringDecoder.decode(new byte[]{}, 48);
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 122), message);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String message = logTag + ByteStringDecoder.decode(new byte[]{}, 51);
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 34), message);
                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 250);
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 152), message);
                    // Closing is the only path into finishAd shown here, so the success or error
                    // outcome is reported only after the user closes the ad.
                    finishAd(callback);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                    String message = logTag + ByteStringDecoder.decode(new byte[]{}, 136) + mmAdError.errorCode +
                            ByteStringDecoder.decode(new byte[]{}, 176) + mmAdError.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 214) + mmAdError.errorMessage;
                    DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 73), message);
                    // A display error reports onError but does not call finishAd, so the stored
                    // entry remains until a close arrives.
                    callback.onError(ByteStringDecoder.decode(new byte[]{}, 111), "", mmAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 193) + mmAdError.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 255) + mmAdError.errorMessage);
                }
            });
            // The listener is attached before showAd, so onAdShown and later events reach this
            // callback.
            mmRewardVideoAd.showAd(currentActivity);
        } else {
            String message = logTag + ByteStringDecoder.decode(new byte[]{}, 77);
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 199), message);
            // Reached when nothing is stored under this id: the ad was never loaded, its load
            // failed, or destroyAd set it to null.
            callback.onError(StringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 34), "", "");
        }
    }

}
