/*
 * Renders an HTML template ad into a container the caller supplies, and relays the ad's lifecycle.
 * renderAd stores the ad, container and listener in fields, then on the main thread builds an
 * HtmlAdView, loads the ad's H5 template, attaches the view and reports either the show or a
 * render failure. The view reports user actions through a TemplateUiCallback, which turns close,
 * click, privacy and permission actions into tracking events, listener calls or a web page launch.
 * This class and the click handler share one monitor tracker, and destroy unregisters the
 * handler's receivers and empties the container.
 */
package ad.template.loader;

import app.ad.click.AdClickHandler;
import app.ad.template.web.HtmlAdView;
import app.ads.tracking.MonitorAdTracker;
import app.launch.host.AdSdkManager;
import app.ads.sdk.core.impl.track.AdClickTracker;
import app.device.util.ActivityUtils;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.analytics.EventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import util.text.StringDecoder;
import util.text.TextDecoder;

public class TemplateAdRenderer {
    private ViewGroup container;
    private BaseAdInfo adInfo;
    /**
     * Taken in renderAd before the main-thread post, so it also covers the wait for that post;
     * both the shown and the failure analytics events receive it.
     */
    private long startTime;
    private HtmlAdView templateView;
    private MonitorAdTracker<BaseAdInfo> adTracker;
    private AdClickHandler<BaseAdInfo> adLoader;
    private TemplateAd.TemplateAdInteractionListener adListener;

    /**
     * Both helpers get the application context rather than an activity, and the click handler is
     * given this same tracker instance.
     */
    public TemplateAdRenderer() {
        Context context = AppContext.getContext();
        adTracker = new MonitorAdTracker<>(context, StringDecoder.decode(new byte[]{}, 249));
        adLoader = new AdClickHandler<>(context, adTracker);
    }
    private TemplateUiCallback buildUiCallback() {
        return new TemplateUiCallback() {
            @Override
            public void onClose() {
                // View removal is posted to the main thread, but onAdDismissed below runs at once
                // on the calling thread, so it may fire before the view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        // Clearing the view before reporting works for CLOSE, because reportEvent
                        // reads templateView only for CLICK.
                        templateView = null;
                        reportEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickAreaType) {
                final ClickAreaType area = ClickAreaType.typeOf(clickAreaType);
                // A click the handler declines for this area is dropped entirely, with no tracking
                // event and no onAdClick.
                if (!adLoader.shouldHandleClick(adInfo, area)) {
                    return;
                }
                adLoader.handleAdClick(adInfo, area);
                reportEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // Privacy and permission links both go through openWebPage, which ignores an empty
                // URL.
                openWebPage(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebPage(adInfo.getAppPermission());
            }
        };
    }

    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 44));
        if (null != adLoader) {
            adLoader.unregisterReceivers();
        }

        // Only the views are removed; the fields keep their values, so callbacks that arrive later
        // still see the old ad and container.
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void renderAd(final BaseAdInfo ad, final ViewGroup adContainer, final TemplateAd.TemplateAdInteractionListener listener) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 194));
        this.startTime = System.currentTimeMillis();

        // The fields are set on the calling thread before the post, so the runnable, the UI
        // callback and the reporting methods all read this call's ad and listener.
        this.container = adContainer;
        this.adInfo = ad;
        if (ad != null) adInfo.setLaunchActivity(AdSdkManager.getInstance().getLaunchActivity());
        this.adListener = listener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first lets a repeat call replace the view from an earlier render in
                    // the same container.
                    container.removeAllViews();
                    templateView = new HtmlAdView(AppContext.getContext());
                    // A null ad and an empty H5 template are both passed to onRenderFailed as
                    // error 3008, after the new view is built but before it is attached.
                    if (ad == null) {
                        Logger.error(TextDecoder.decode(new byte[]{}, 100), TextDecoder.decode(new byte[]{}, 174));
                        onRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(ad.getH5Template())) {
                        Logger.error(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 11));
                        onRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    templateView.setTemplateUIControllerAdListener(buildUiCallback());
                    templateView.loadHtml(ad.getH5Template());
                    container.addView(templateView);
                    // reportShown runs only after the view is added, so onAdShow follows
                    // attachment.
                    reportShown();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 76), e);
                    // An exception while building, loading or attaching the view reaches the
                    // listener as error 3001 directly, without the analytics event that
                    // onRenderFailed sends.
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }

        });
    }

    /**
     * 处理广告展示
     */
    private void reportShown() {
        Logger.error(StringDecoder.decode(new byte[]{}, 160), TextDecoder.decode(new byte[]{}, 175));
        // The reports go out in order: VIEW to the monitor tracker, then an analytics event
        // carrying startTime, then the listener's onAdShow.
        reportEvent(AdEvent.VIEW);
        EventTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 90), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    private void reportEvent(AdEvent event) {
        if (adTracker == null) {
            return;
        }
        // A click is sent asynchronously with the template view's event info attached; every other
        // event is sent synchronously with the ad alone.
        if (event == AdEvent.CLICK) {
            adTracker.trackEventAsync(event, adInfo, templateView.getViewEventInfo());
        } else {
            adTracker.trackEvent(event, adInfo);
        }
    }

    private void onRenderFailed(MimoAdError renderError) {
        // The message joins the error code and the error message with fixed text and is only
        // logged; the listener receives the code and message separately.
        String msg = StringDecoder.decode(new byte[]{}, 225) + renderError.ERROR_CODE + StringDecoder.decode(new byte[]{}, 55) + renderError.ERROR_MSG;
        Logger.error(StringDecoder.decode(new byte[]{}, 116), msg);
        EventTracker.trackAdEvent(this.adInfo.getUpId(),
                this.adInfo,
                TextDecoder.decode(new byte[]{}, 2),
                StringDecoder.decode(new byte[]{}, 85),
                this.startTime,
                TextDecoder.decode(new byte[]{}, 191));
        if (adListener != null) {
            adListener.onAdRenderFailed(renderError.ERROR_CODE, renderError.ERROR_MSG);
        }
    }

    private void openWebPage(String webUrl) {
        try {
            // Each guard returns quietly: on an empty URL, on no container, or when no live
            // activity is found from the container.
            if (TextUtils.isEmpty(webUrl))
                return;
            if (container == null)
                return;
            final Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
            // The ad is stored under its id, and the same id is placed in the intent beside the
            // URL.
            AdClickTracker.putAdInfo(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 209), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 142), webUrl);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 29));
            activity.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 215), TextDecoder.decode(new byte[]{}, 100));
        } catch (Exception e) {
            // Any failure while building or starting the intent is logged and swallowed, so the UI
            // action simply has no effect.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 188), e);
        }
    }

    /**
     * These are the actions the template view reports back; onClick receives a click-area type
     * string, which is parsed with ClickAreaType.typeOf before the click handler decides whether
     * to act on it.
     */
    public interface TemplateUiCallback {
        void onClose();

        void onClick(String clickType);

        void onPrivacy();

        void onPermission();
    }
}
