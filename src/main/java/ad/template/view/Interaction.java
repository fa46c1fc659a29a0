/*
 * Relays template-ad lifecycle events from the mediation SDK to one AdCallback and logs each one.
 * Clicks and errors go straight to the callback, and a shown ad triggers stats collection.
 * Dismissal is handed to DismissRunnable, which removes the container and reports the dismissal.
 */
package ad.template.view;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.util2.DebugLog;
import app.util2.ThreadUtils;
import ad.feed.AdCallback;
import ad.stats.AdStatsReporter;
import ad.support.strings.codec.impl.StringCodec;
import ad.support.strings.codec.impl.TextCodec;

public class Interaction implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * Receives every forwarded event; DismissRunnable reads this same field after the ad is
     * dismissed.
     */
    public final AdCallback callback;

    public Interaction(TemplateAdController controller, AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebugVerbose(TextCodec.decode(new byte[]{}, 57), TextCodec.decode(new byte[]{}, 240));
        callback.onClicked();
    }

    @Override
    public void onAdDismissed() {
        DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 167), StringCodec.decode(new byte[]{}, 80));
        // Handed to ThreadUtils.runOnUiThread, so the container removal and onDismissed happen on
        // the UI thread.
        ThreadUtils.runOnUiThread(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 152), TextCodec.decode(new byte[]{}, 24));
    }

    @Override
    public void onAdRenderFailed() {
        DebugLog.logDebugMessage(StringCodec.decode(new byte[]{}, 57), StringCodec.decode(new byte[]{}, 124));
        // A render failure fills the first two error arguments and leaves the last two empty.
        callback.onAdError(TextCodec.decode(new byte[]{}, 124), StringCodec.decode(new byte[]{}, 91), "", "");
    }

    @Override
    public void onAdShow() {
        DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 188), StringCodec.decode(new byte[]{}, 204));
        AdStatsReporter.collectAdInfo(callback);
    }

    @Override
    public void onError(MMAdError mmAdError) {
        DebugLog.logDebugMessage(StringCodec.decode(new byte[]{}, 19), TextCodec.decode(new byte[]{}, 127) + mmAdError.errorCode + TextCodec.decode(new byte[]{}, 174) +
                mmAdError.externalErrorCode + TextCodec.decode(new byte[]{}, 231) +
                mmAdError.errorMessage);
        // Unlike a render failure, this leaves the second argument empty, passes the SDK errorCode
        // as text third, and folds the external code and message into the fourth.
        callback.onAdError(StringCodec.decode(new byte[]{}, 74),
                "", String.valueOf(mmAdError.errorCode),
                TextCodec.decode(new byte[]{}, 203) + mmAdError.externalErrorCode
                        + StringCodec.decode(new byte[]{}, 57) + mmAdError.errorMessage);
    }

}
