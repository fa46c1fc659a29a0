/*
 * Loads one template ad for an ad unit and later renders it into a container. load keeps the
 * listener and builds a request item whose callback takes the first returned ad. It then hands the
 * item to the shared request sender. On success the callback reports DSP weights, stores the ad
 * and calls onAdLoaded; an error or an empty result goes to onAdLoadFailed. show renders whatever
 * adInfo a successful load stored, and destroy releases the renderer.
 */
package ad.template.loader;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.queue.AdLoadCallback;
import ad.queue.model.AdRequestItem;
import app.network.sender.DefaultRequestSender;
import app.device.util.Logger;
import app.model.AdError;
import strings.decoder.SecondaryStringDecoder;
import strings.decoder.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    /**
     * Set by load; while null, notifyLoadFailed and onInfoLoaded only log.
     */
    public TemplateAd.TemplateAdLoadListener listener;
    /**
     * Stays null until a load succeeds; a later load replaces it.
     */
    public BaseAdInfo adInfo;
    public TemplateAdRenderer requester = new TemplateAdRenderer();

    /**
     * The anonymous callback in load reaches the instance methods through these static helpers.
     */
    public static void handleAdInfo(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.reportDspWeight(adInfo);
    }

    public static void handleLoadError(TemplateAdLoader loader, AdError error) {
        loader.notifyLoadFailed(error);
    }

    public static void handleAdLoaded(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.onInfoLoaded(adInfo);
    }

    public void load(String adUnitId, TemplateAd.TemplateAdLoadListener listener) {
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 122));
        this.listener = listener;
        AdRequestItem requestItem = new AdRequestItem();
        requestItem.version = 1;
        requestItem.key = adUnitId;
        // Both callback paths route back to this same loader instance.
        requestItem.errorCode = new AdLoadCallback() {

            @Override
            public void onError(AdError error) {
                String sb = StringDecoder.decode(new byte[]{}, 107) + error.getCode();
                Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 74), sb);
                TemplateAdLoader.handleLoadError(TemplateAdLoader.this, error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // A null or empty list is reported as ERROR_2001 rather than an ad.
                if (adInfos == null || adInfos.size() == 0) {
                    TemplateAdLoader.handleLoadError(TemplateAdLoader.this, new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; with three ads returned, indices one and two are
                // ignored.
                BaseAdInfo adInfo = adInfos.get(0);
                if (adInfo == null) {
                    TemplateAdLoader.handleLoadError(TemplateAdLoader.this, new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, 173), SecondaryStringDecoder.decode(new byte[]{}, 30));
                // Weights are reported before onInfoLoaded, so the listener sees them before
                // onAdLoaded fires.
                TemplateAdLoader.handleAdInfo(TemplateAdLoader.this, adInfo);
                TemplateAdLoader.handleAdLoaded(TemplateAdLoader.this, adInfo);
            }
        };
        DefaultRequestSender.getInstance().send(requestItem);
    }

    /**
     * 渲染广告。
     *
     * @param parent           将模板广告渲染到这个容器里面。
     * @param interactionListener 接收与用户交互事件。
     */
    public void show(ViewGroup parent, TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 53), SecondaryStringDecoder.decode(new byte[]{}, 238));
        // Before a successful load, adInfo is still null and is passed on as is.
        requester.renderAd(adInfo, parent, interactionListener);
    }

    /**
     * 销毁广告。
     */
    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 67));
        // requester is created with the loader but is public, so it may have been set to null.
        if (requester != null) {
            requester.destroy();
        }
    }

    public final void notifyLoadFailed(AdError adError) {
        String msg = StringDecoder.decode(new byte[]{}, 226) + adError.getCode() + SecondaryStringDecoder.decode(new byte[]{}, 34) + adError.getMessage();
        Logger.error(StringDecoder.decode(new byte[]{}, 154), msg);
        // Without a listener, a failure is only logged.
        if (listener != null) {
            listener.onAdLoadFailed(adError.getCode(), adError.getMessage());
        }
    }

    public final void onInfoLoaded(BaseAdInfo adInfo) {
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 81));
        // Stored before notifying, so a listener may call show from inside onAdLoaded.
        this.adInfo = adInfo;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    // Hands the DSP weights to the load listener through reflection when the listener's class matches.
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Without weights, the method returns before touching the listener.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 111), SecondaryStringDecoder.decode(new byte[]{}, 150));
            return;
        }
        try {
            // Listeners whose class string lacks the marker are skipped without logging.
            if (!listener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 69))) {
                return;
            }
            Class clazz = Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 135));
            Method method = clazz.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 215), JSONArray.class);
            method.setAccessible(true);
            // The method comes from a class looked up by name, so the listener must be an instance
            // of it. A missing class or method, a wrong type or a null listener all end in the
            // catch, which only logs and never reaches the failure callback.
            method.invoke(listener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger.debugWithThrowable(SecondaryStringDecoder.decode(new byte[]{}, 218), SecondaryStringDecoder.decode(new byte[]{}, 103), e);
        }
    }
}
