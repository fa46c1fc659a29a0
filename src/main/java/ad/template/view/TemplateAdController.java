/*
 * Loads, shows and cleans up template ads from the mediation SDK on behalf of AdCallback requests.
 * loadOnMainThread posts loadTemplate to the UI thread, which inflates a host layout and calls
 * loadTemplateAd. On success the ad is wrapped in an AdConfig, stored in pendingAds under the
 * callback id, and given a view callback by bindAdView. When that view is created, showAd takes
 * the config out of pendingAds and shows the ad with an Interaction listener. containers maps
 * callback ids to shown view groups and loses entries through the destroy listener, removeAdView
 * and forgetAd.
 */
package ad.template.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ex.ppdfk.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.launch.host.AdSdkManager;
import app.util2.DebugLog;
import app.util2.ThreadUtils;
import app.event.util.AdStatsReporter;
import ad.core.mediation.config.AdConfig;
import ad.core.mediation.config.AdViewBinder;
import ad.core.mediation.config.AdViewCallback;
import ad.feed.AdCallback;
import ad.feed.AdManager2;
import ad.feed.AdActivityHost;
import ad.support.strings.codec.impl.StringCodec;
import ad.support.strings.codec.impl.TextCodec;

import java.util.List;

public class TemplateAdController {

    public Activity activity;

    /**
     * Loaded ads waiting to be shown, keyed by callback id; an entry lives from a successful load
     * until showAd or forgetAd removes it.
     */
    public SparseArray<AdConfig> pendingAds = new SparseArray<>();

    /**
     * View groups of shown ads, keyed by callback id, kept so removeAdView can report the closed
     * view.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * Id of the ad most recently shown through bindAdView; a repeated view event for this id is
     * ignored, while any other id replaces it.
     */
    public int currentId = -2;

    public TemplateAdController() {
    }

    public void onAdPrepared(AdCallback callback, AdActivityHost config) {
    }

    /**
     * Ties cleanup to the callback's destroy event: the id's container entry is dropped and the
     * SDK ad destroyed, each step skipped when its reference is null.
     */
    public final void registerDismissCleanup(final AdCallback callback, final MMTemplateAd templateAd) {
        callback.setDestroyListener(new AdCallback.AdDestroyListener() {
            @Override
            public void onDestroy() {
                if (callback != null) {
                    containers.remove(callback.getId());
                }
                if (templateAd != null)
                    templateAd.destroy();
            }
        });
    }

    public final void removeAdView(AdCallback callback) {
        DebugLog.logDebugVerbose(TextCodec.decode(new byte[]{}, 49), StringCodec.decode(new byte[]{}, 129));
        if (callback != null) {
            // Reports the closed view before removing its entry, because the report reads the
            // container from the map; a missing entry means the report receives null.
            AdStatsReporter.onViewClosed(containers.get(callback.getId()));
            containers.remove(callback.getId());
        }

    }

    public boolean checkPermissions(String... permissions) {
        return true;
    }

    public final void loadTemplateAd(Activity activity, final AdCallback callback, final ViewGroup container) {

        DebugLog.logDebugVerbose(TextCodec.decode(new byte[]{}, 41), StringCodec.decode(new byte[]{}, 247));

        MMAdTemplate adTemplate = new MMAdTemplate(activity, callback.getAdUnitId());
        adTemplate.onCreate();
        MMAdConfig mAdConfig = new MMAdConfig();
        // Requests a single ad with a 1080 by 1920 image size and gives the SDK the inflated
        // container to render into.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;
        mAdConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        mAdConfig.setTemplateContainer(container);
        adTemplate.load(mAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Fires for every completed load before the list is checked, so an empty result
                // yields onAdResponse followed by onLoadFailed.
                callback.onAdResponse();
                if (list != null && list
                        .size() > 0 && list.get(0) != null) {
                    MMTemplateAd ad = list.get(0);
                    AdConfig adConfig = new AdConfig(AdSdkManager.getInstance().getApplication(), callback);
                    // The logo resource is decoded and copied into a mutable RGB_565 bitmap for
                    // the AdConfig.
                    Bitmap logo = BitmapFactory.decodeResource(
                            AdSdkManager.getInstance().getApplication().getResources(),
                            R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true);
                    adConfig.setLogo(logo);
                    adConfig.setAd(ad);
                    adConfig.setLabel(TextCodec.decode(new byte[]{}, 130));
                    adConfig.setContainer(container);
                    // Stored before bindAdView, so showAd, which runs once the view is created,
                    // finds this config under the callback id.
                    pendingAds.put(callback.getId(), adConfig);

                    registerDismissCleanup(callback, ad);

                    bindAdView(callback, adConfig);
                    callback.onAdReady(adConfig);
                    DebugLog.logDebugVerbose(TextCodec.decode(new byte[]{}, 172), StringCodec.decode(new byte[]{}, 158) + callback.getId());
                } else {
                    DebugLog.logDebugMessage(TextCodec.decode(new byte[]{}, 46), StringCodec.decode(new byte[]{}, 92));
                    callback.onLoadFailed(StringCodec.decode(new byte[]{}, 253), TextCodec.decode(new byte[]{}, 0), "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                DebugLog.logDebugMessage(TextCodec.decode(new byte[]{}, 211),
                        TextCodec.decode(new byte[]{}, 175) + mmAdError.errorCode + StringCodec.decode(new byte[]{}, 98) +
                                mmAdError.externalErrorCode + StringCodec.decode(new byte[]{}, 201) +
                                mmAdError.errorMessage);
                callback.onLoadFailed(StringCodec.decode(new byte[]{}, 231), "", String.valueOf(mmAdError.errorCode),
                        TextCodec.decode(new byte[]{}, 102) + mmAdError.externalErrorCode + StringCodec.decode(new byte[]{}, 178)
                                + mmAdError.errorMessage);
                // A failed load also drops any container entry for this id and reports the view as
                // closed.
                removeAdView(callback);
            }
        });
    }

    public final void showAd(final AdCallback callback, ViewGroup container) {
        DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 205), TextCodec.decode(new byte[]{}, 231));
        AdConfig adConfig = pendingAds.get(callback.getId());
        // Taking the entry out means each stored config is shown at most once from this map.
        pendingAds.remove(callback.getId());

        ((MMTemplateAd) adConfig.getAd())
                .showAd(new Interaction(this, callback));
    }

    // Shows the ad once its view has been created, at most once per ad id in a row
    public final void bindAdView(final AdCallback callback, final AdConfig config) {
        config.setViewCallback(new AdViewBinder.ViewCallback() {

            @Override
            public void onViewCreated(AdViewCallback adViewCallback, List<View> list,
                                    FrameLayout.LayoutParams lp) {
                DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 66), TextCodec.decode(new byte[]{}, 252));
                // Only the first view event since a different id was shown resizes the host and
                // calls showAd. Example: events for ids 5, 5, 7 call showAd for 5 then 7, while 5,
                // 7, 5 call it three times.
                if (currentId != callback.getId()) {

                    fitLayoutParams(callback);

                    currentId = callback.getId();
                    // The view from the SDK binder becomes the ad container and is recorded in
                    // containers before the ad is shown.
                    final ViewGroup container = (ViewGroup) adViewCallback.getView();

                    containers.put(callback.getId(), container);
                    showAd(callback, container);

                }
            }
        });
    }

    public final void loadTemplate(final AdCallback callback) {
        // The top activity is read on every request; with none, the request fails through
        // onAdError and nothing is loaded.
        activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            DebugLog.logDebugMessage(StringCodec.decode(new byte[]{}, 201), StringCodec.decode(new byte[]{}, 32));
            callback.onAdError(TextCodec.decode(new byte[]{}, 75), TextCodec.decode(new byte[]{}, 205), "", "");
            return;
        }
        String pid = TextCodec.decode(new byte[]{}, 59) + callback.getAdUnitId();
        DebugLog.logDebugVerbose(StringCodec.decode(new byte[]{}, 86), pid);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the container looked up in it is not attached to any window
        // at this point.
        View rootView = inflater.inflate(R.layout.mi_template_msg, null, false);
        final ViewGroup container = rootView.findViewById(R.id.uqx);
        loadTemplateAd(activity, callback, container);
    }

    public void loadOnMainThread(final AdCallback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTemplate(callback);
            }
        });
    }

    // Stretches the host container to fill its parent
    public final void fitLayoutParams(AdCallback callback) {
        String tag = callback.getContainerTag();
        // One reserved tag skips resizing. Any other tag looks up its FrameLayout in AdManager2
        // and reuses its existing layout params with MATCH_PARENT width and height.
        if (!TextCodec.decode(new byte[]{}, 99).equals(tag)) {
            FrameLayout frameLayout = AdManager2.getInstance().getContainer(tag);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayout.setLayoutParams(params);
        }

    }


    public void forgetAd(AdCallback callback) {
        // Drops both the pending config and the container for the id; any exception, such as from
        // a null callback, is caught and ignored.
        try {
            int removeId = callback.getId();
            pendingAds.remove(removeId);
            containers.remove(removeId);
        } catch (Exception e) {
        }
    }

    public void dismissAd(AdCallback callback) {
        // Dismissing only removes the tracked view and reports it closed; the SDK ad is destroyed
        // separately by the listener set in registerDismissCleanup.
        removeAdView(callback);
    }
}
