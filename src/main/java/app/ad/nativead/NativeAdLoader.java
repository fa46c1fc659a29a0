/*
 * Loads one native ad and reports it to a MIMO NativeAdLoadListener. loadAd stores the listener
 * and sends a request whose callback posts either the ad list or an error to the main thread. On
 * success, handleAds takes only the first ad, passes its DSP weight to the listener by reflection,
 * registers it with the tracker and wraps it in a NativeAdContent for the listener. The listener
 * field is shared state that every result path reads, and a failure path skips success reporting.
 */
package app.ad.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.queue.AdLoadCallback;
import ad.queue.model.AdRequestItem;
import app.network.sender.DefaultRequestSender;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.model.AdError;
import text.codec.store.pool.tables.StringCipher;
import text.codec.store.pool.tables.StringVault;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {

    /**
     * Set on each loadAd call and read when results arrive, so results of an earlier pending
     * request reach whichever listener was set last.
     */
    public NativeAd.NativeAdLoadListener listener;

    /**
     * Created with the loader and reused across loads; release and bindInteraction both act on
     * this same instance.
     */
    public AdTracker tracker = new AdTracker();

    public void bindInteraction(View view, NativeAd.NativeAdInteractionListener listener) {
        tracker.bindInteraction(view, listener);
    }

    // 트래커 해제
    public void release() {
        if (tracker != null) {
            tracker.release();
        }
    }


    /**
     * When no listener is set, the failure is dropped without any callback or log.
     */
    public final void notifyLoadFailed(AdError error) {
        if (listener != null) {
            listener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * Static entry points that let the main-thread runnables in loadAd reach handleAds and
     * notifyLoadFailed on the loader that owns them.
     */
    public static void forwardAdList(NativeAdLoader loader, List<BaseAdInfo> ads) {
        loader.handleAds(ads);
    }

    public static void forwardError(NativeAdLoader loader, AdError error) {
        loader.notifyLoadFailed(error);
    }

    // 리스너 클래스가 조건에 맞으면 리플렉션으로 DSP 가중치를 전달
    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Without a weight array there is nothing to hand over, so this only logs and returns.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringVault.decode(new byte[]{}, 104), StringVault.decode(new byte[]{}, 238));
            return;
        }
        try {
            Class targetClass = null;
            // Only listeners whose class description contains the decoded text get the call. The
            // method is looked up by name with a single JSONArray parameter and invoked on the
            // listener with the weight array.
            if (listener.getClass().toString().contains(StringCipher.decode(new byte[]{}, 158))) {
                String targetClassName = StringCipher.decode(new byte[]{}, 141);
                try {
                    targetClass = Class.forName(targetClassName);
                    Method weightMethod;
                    weightMethod = targetClass.getMethod(StringCipher.decode(new byte[]{}, 103), JSONArray.class);
                    weightMethod.setAccessible(true);
                    weightMethod.invoke(listener, adInfo.getDspWeight());
                } catch (Exception e) {
                    Logger.debugWithThrowable(StringVault.decode(new byte[]{}, 253), StringCipher.decode(new byte[]{}, 206), e);
                }
            }
        } catch (Exception e) {
            // Any exception here, including one from a null listener, is logged rather than
            // thrown, so ad delivery continues.
            Logger.debugWithThrowable(StringVault.decode(new byte[]{}, 253), StringCipher.decode(new byte[]{}, 206), e);
        }
    }

    /**
     * Returns right away. The result arrives later through the callback stored in the request
     * item.
     */
    public void loadAd(String adId, NativeAd.NativeAdLoadListener listener) {

        this.listener = listener;
        AdRequestItem adRequestItem = new AdRequestItem();
        adRequestItem.version = 1;
        adRequestItem.key = adId;

        // The callback sits in the field named errorCode. Both outcomes are posted to the main
        // thread so listener methods run there.
        adRequestItem.errorCode = new AdLoadCallback() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.forwardAdList(NativeAdLoader.this, ads);
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.forwardError(NativeAdLoader.this, error);
                    }
                });
            }
        };

        // 요청 전송
        DefaultRequestSender sender = DefaultRequestSender.getInstance();
        // The shared sender instance dispatches the request.
        sender.send(adRequestItem);
    }

    /**
     * 광고 데이터 처리 메서드
     */
    public final void handleAds(List<BaseAdInfo> ads) {
        // 데이터 유효성 체크
        if (ads == null || ads.size() == 0) {
            // A null or empty list counts as no fill and is reported as ERROR_2001, the same as a
            // null first entry below.
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        // 첫 번째 광고 소재 사용
        BaseAdInfo baseInfo = ads.get(0);
        if (baseInfo == null) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        // DSP 파라미터 주입 (리플렉션)
        applyDspWeight(baseInfo);
        // Tracking happens before the content object is built, so the ad is registered even if no
        // listener is set.
        tracker.track(baseInfo);

        // 광고 데이터 모델 생성
        NativeAdContent nativeAd = new NativeAdContent();

        nativeAd.bind(baseInfo);

        // 성공 콜백에 전달
        if (listener != null) {
            // Without a listener the ad is still bound and tracked but not delivered.
            listener.onAdLoadSuccess(nativeAd);
        }
    }
}
