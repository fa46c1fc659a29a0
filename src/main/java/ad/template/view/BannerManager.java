/*
 * Loads mediation-SDK banner ads into a new bottom-centred FrameLayout that the activity host
 * shows, and tracks each request's SDK banner and container in SparseArrays keyed by
 * AdCallback.getId(). initAdWidth sets the width that loadBanner derives the view size from, so it
 * needs to run first. loadBanner's listener marks the callback loaded and, if it is still loading,
 * passes the first ad to showBanner, whose listener forwards clicks, dismissals, render failures
 * and shows to the callback. On show, parked requests with a matching id go through storeRequest,
 * which empties banners, parks the request in adRequests and dismisses it.
 */
package ad.template.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.lib.strings.codec.impl.ByteStringDecoder;
import ad.lib.strings.codec.impl.StringDecoder;
import app.launch.host.AdSdkManager;
import app.util2.DebugLog;
import app.util2.DeviceUtils;
import app.util2.MainThread;
import app.util2.Span;
import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.stats.AdStatsReporter;

import java.util.List;

public class BannerManager {
    /**
     * SDK banner objects keyed by callback id; filled by loadBanner and emptied by removeBanner,
     * removeAllBanners and storeRequest.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers created by loadBanner under the same id as the banner; each is reported closed
     * through onViewClosed before its entry is removed.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Requests parked by storeRequest, keyed by id; the whole array is cleared at the end of each
     * onAdShow.
     */
    public SparseArray<AdCallback> adRequests = new SparseArray<>();
    /**
     * Delay in milliseconds passed to MainThread.postDelayed by loadBannerDelayed; defaults to 0.
     */
    public int delayMillis = 0;
    /**
     * Banner view width set by initAdWidth; it stays 0 until that runs, which gives loadBanner a
     * viewWidth and viewHeight of 0.
     */
    public int adWidth;

    public void refreshBanner(AdCallback adCallback) {
        adCallback.refresh();
    }

    /**
     * 延迟加载
     */
    public void loadBannerDelayed(final AdCallback adCallback, final AdActivityHost adActivity) {
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 79));
        // loadBanner creates views, and here it is posted through MainThread with delayMillis
        // rather than called directly.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adCallback, adActivity);

            }
        }, delayMillis);
    }

    /**
     * 去除adCallback对应的banner广告
     */
    public void removeBanner(AdCallback adCallback) {
        try {
            // Any exception, such as the one a null adCallback raises here, is swallowed, so
            // removal is best-effort and entries after the failing step stay in place.
            int id = adCallback.getId();
            banners.remove(id);
            FrameLayout bannerContainer = containers.get(id);
            if (bannerContainer != null) {
                app.event.util.AdStatsReporter.onViewClosed(bannerContainer);
                containers.remove(id);
            }
            adRequests.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * banner 加载
     */
    public void loadBanner(final AdCallback adCallback, final AdActivityHost adActivity) {
        Activity activity = adActivity.getActivity();
        // Without an Activity no container can be built, so the failure is reported through the
        // callback and no SDK request is made.
        if (activity == null) {
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 91), ByteStringDecoder.decode(new byte[]{}, 180));
            adCallback.reportResult(ByteStringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 180), "", "");
            return;
        }
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 232), ByteStringDecoder.decode(new byte[]{}, 23));
        MMAdConfig mmAdConfig = new MMAdConfig();
        // A fresh container per load, full width and wrapping its content, anchored bottom-centre;
        // it is handed to the host before the ad loads.
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bannerContainer.setLayoutParams(adParams);
        adActivity.showAdView(bannerContainer, ByteStringDecoder.decode(new byte[]{}, 32));
        mmAdConfig.supportDeeplink = true;
        // Requested creative size is 640 by 100.
        mmAdConfig.imageWidth = 640;
        mmAdConfig.imageHeight = 100;

        mmAdConfig.viewWidth = adWidth;
        // Height keeps a 54:360 ratio to the width, with integer division truncating: for adWidth
        // 1080, 1080 * 54 / 360 = 162.
        mmAdConfig.viewHeight = mmAdConfig.viewWidth * 54 / 360;
        mmAdConfig.setBannerContainer(bannerContainer);
        mmAdConfig.setBannerActivity(activity);
        MMAdBanner mmAdBanner = new MMAdBanner(activity, adCallback.getPlacementId());
        mmAdBanner.onCreate();
        mmAdBanner.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String errorMessage = ByteStringDecoder.decode(new byte[]{}, 142) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 22) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 47) + mmAdError.errorMessage;
                DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 154), errorMessage);
                adCallback.reportResult(StringDecoder.decode(new byte[]{}, 40), "", mmAdError.errorCode + "", ByteStringDecoder.decode(new byte[]{}, 141) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 96) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // Loaded is marked before the state check, so a result arriving after the callback
                // left STATE_LOADING still counts as loaded.
                adCallback.markLoaded();
                // Only a callback still in STATE_LOADING is shown; otherwise a result is reported
                // and the returned ads are not used.
                if (adCallback.getState() == AdCallback.STATE_LOADING) {
                    if (list != null && list.size() > 0) {
                        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 137), ByteStringDecoder.decode(new byte[]{}, 144));
                        // Only the first ad of the list is shown.
                        showBanner(adCallback, list.get(0));
                    } else {
                        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 174));
                        adCallback.reportResult(StringDecoder.decode(new byte[]{}, 5), ByteStringDecoder.decode(new byte[]{}, 250), "", "");
                    }
                } else {
                    adCallback.reportResult(StringDecoder.decode(new byte[]{}, 57), ByteStringDecoder.decode(new byte[]{}, 11), "", "");
                }

            }
        });
        // Registered after load() returns, under the callback's id, so a second load with the same
        // id replaces the earlier banner and container entries.
        banners.put(adCallback.getId(), mmAdBanner);
        containers.put(adCallback.getId(), bannerContainer);
    }

    /**
     * 移除所有的banner广告
     */
    public void removeAllBanners() {
        // Walks backwards so removing the current key does not shift the indices still to be
        // visited; adRequests and containers with no banner entry are left as they are.
        for (int i = this.banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout bannerContainer = containers.get(key);
            if (bannerContainer != null) {
                app.event.util.AdStatsReporter.onViewClosed(bannerContainer);
                containers.remove(key);
            }
        }
    }

    public final void showBanner(final AdCallback adCallback, MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 71), ByteStringDecoder.decode(new byte[]{}, 99));
                adCallback.markClicked();

            }

            @Override
            public void onAdDismissed() {
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 251));
                adCallback.dismiss();
            }

            @Override
            public void onAdRenderFail(int errorCode, String render) {
                DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 253));
                // A render failure reports the SDK code and render text, then dismisses the
                // callback just as onAdDismissed does.
                adCallback.reportResult(ByteStringDecoder.decode(new byte[]{}, 234), "", errorCode + "", render);
                adCallback.dismiss();
            }

            @Override
            public void onAdShow() {
                adCallback.markShown();
                AdStatsReporter.collectAdInfo(adCallback);
                // Each parked request whose id matches the shown callback is passed to
                // storeRequest, which also empties banners and dismisses that request; afterwards
                // every parked request is discarded.
                for (int i = 0; i < adRequests.size(); i++) {
                    int id = adRequests.keyAt(i);
                    AdCallback adRequest = adRequests.get(id);
                    if (adRequest.getId() == adCallback.getId()) {
                        String message = ByteStringDecoder.decode(new byte[]{}, 150) + id;
                        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 95), message);
                        storeRequest(adRequest);
                    }
                }
                adRequests.clear();
                // finishShow runs last, after the parked requests are handled.
                adCallback.finishShow();
            }
        });
    }

    public boolean initAdWidth(String... params) {
        // adWidth becomes the smaller of the Span's start and end values, e.g. start 2340 and end
        // 1080 gives 1080; the method returns true in every case.
        Span screenSize = DeviceUtils.getScreenSize(AdSdkManager.getInstance().getApplication());
        adWidth = screenSize.getStart();
        int minWidth = screenSize.getEnd();
        if (adWidth > minWidth) {
            adWidth = minWidth;
        }
        return true;
    }


    /**
     * 加载当前的request的banner广告到缓存本地
     */
    public void storeRequest(AdCallback adCallback) {
        //将另外的缓存的移出来
        removeAllBanners();
        if (adCallback != null) {
            MMAdBanner mmAdBanner = banners.get(adCallback.getId());
            if (mmAdBanner != null) {
                //将banner移除
                banners.remove(adCallback.getId());
            }
            // The request is parked under its id, replacing any earlier one with the same id, and
            // is then dismissed.
            adRequests.put(adCallback.getId(), adCallback);
            adCallback.dismiss();
        }
    }
}
