/*
 * Caps how many ad loads run at once and reports each outcome to the requester. enqueue either
 * marks an item active and starts it on the shared thread pool, or parks it in pendingQueue. Each
 * background run builds a request with AdResponseFactory.create(), calls setup with the app
 * context and the item, and then hands the parsed ads or an AdError to the item's callback. A
 * finally step calls onRequestFinished, which frees the slot and starts the oldest pending item.
 * parseAds turns each JSON ad into a BaseAdInfo and copies refresh settings from the response's
 * extra config onto it.
 */
package ad.queue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.model.AdError;
import ad.queue.model.AdRequestItem;
import ad.queue.model.AdResponse;
import app.cache.model.Result;
import stringcodec.runtime.text.decoder.impl.ByteStringDecoder;
import stringcodec.runtime.text.decoder.impl.StringDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    public final Deque<AdRequestItem> activeQueue = new ArrayDeque<>();
    public final Deque<AdRequestItem> pendingQueue = new ArrayDeque<>();

    /**
     * Does nothing if either argument is null. optLong and optInt return 0 for a missing key, so
     * an absent setting becomes 0. Any exception is logged rather than thrown, so one bad config
     * does not stop the ad from being added.
     */
    public final void applyRefreshConfig(JSONObject extraConfig, BaseAdInfo baseAdInfo) {
        if (extraConfig != null && baseAdInfo != null) {
            try {
                baseAdInfo.setRefreshInterval(extraConfig.optLong(ByteStringDecoder.decode(new byte[]{}, 125)));
                baseAdInfo.setCirculationMaxTime(extraConfig.optInt(ByteStringDecoder.decode(new byte[]{}, 80)));
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 100), ByteStringDecoder.decode(new byte[]{}, 81), e);
            }
        }
    }

    // At most 10 requests run at once; the rest wait until a running one finishes.
    public synchronized void enqueue(AdRequestItem adRequestItem) {
        // For example, with 10 items active the 11th goes to pendingQueue and starts only when
        // onRequestFinished polls it.
        if (this.activeQueue.size() < 10) {
            this.activeQueue.add(adRequestItem);
            startRequest(adRequestItem);
        } else {
            this.pendingQueue.add(adRequestItem);
        }
    }

    /**
     * Returns an empty list for a null response or one with no ads. A JSONException on one entry
     * is logged and only that ad is skipped, so later entries are still parsed.
     */
    public final List<BaseAdInfo> parseAds(AdResponse adResponse) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (adResponse != null && adResponse.validate()) {
            JSONArray adList = adResponse.getAdList();
            JSONObject extraConfig = adResponse.getExtraConfig();
            for (int i = 0; i < adList.length(); i++) {
                try {
                    String adJson = adList.getJSONObject(i).toString();
                    BaseAdInfo baseAdInfo = GsonHolder.getInstance().fromJson(adJson, BaseAdInfo.class);
                    applyRefreshConfig(extraConfig, baseAdInfo);
                    ads.add(baseAdInfo);
                } catch (JSONException e) {
                    Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 157), e);
                }
            }
        }
        return ads;
    }

    public final void startRequest(final AdRequestItem adRequestItem) {
        ThreadUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest create = AdResponseFactory.create();
                    Result<AdResponse> result = create.setup(AppContext.getContext(), adRequestItem);
                    // Success needs a non-null result, isSuccess, and a value whose adList is
                    // non-empty. Anything else falls through to build an AdError.
                    if (result != null && result.isSuccess() && result.getValue().validate()) {
                        adRequestItem.errorCode.onAdsLoaded(AdRequestQueue.this.parseAds(result.getValue()));
                        return;
                    }
                    AdError adError = new AdError();
                    if (result != null) {
                        // With no value, or flags of 0, the code comes from the result's error.
                        // Otherwise the flags become the code and the key becomes the message, so
                        // flags 3 gives code 3. A null result leaves the AdError at its defaults.
                        if (result.getValue() == null || result.getValue().getFlags() == 0) {
                            adError.setCode(result.getError().value());
                        } else {
                            adError.setCode(result.getValue().getFlags());
                            adError.setMessage(result.getValue().getKey());
                        }
                    }
                    String decode = StringDecoder.decode(new byte[]{}, 202);
                    Logger.error(decode, ByteStringDecoder.decode(new byte[]{}, 6) + adError.getCode());
                    adRequestItem.errorCode.onError(adError);
                } catch (Exception e) {
                    // Any exception thrown while setting up or reporting still reaches the
                    // callback as an AdError with a fixed message.
                    AdError adError2 = new AdError();
                    adError2.setMessage(StringDecoder.decode(new byte[]{}, 75));
                    adRequestItem.errorCode.onError(adError2);
                    Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 125), e);
                } finally {
                    // Runs on every path, including exceptions, so the active slot is always
                    // released. Skipping it would leave pending items waiting forever.
                    AdRequestQueue.this.onRequestFinished(adRequestItem);
                }
            }
        });
    }

    /**
     * remove relies on AdRequestItem's equals, which is not overridden, so the item is matched by
     * identity. Each finish promotes at most one pending item, so the active count holds steady
     * while a backlog exists. startRequest only schedules work, so calling it under the lock does
     * not block.
     */
    public final synchronized void onRequestFinished(AdRequestItem adRequestItem) {
        this.activeQueue.remove(adRequestItem);
        if (this.pendingQueue.size() > 0) {
            AdRequestItem poll = this.pendingQueue.poll();
            this.activeQueue.add(poll);
            startRequest(poll);
        }
    }
}
