package ad.feed;

import android.text.TextUtils;

import org.json.JSONObject;

import app.util2.DebugLog;

import java.util.HashMap;

import app.media.support.ConfigStore;
import app.sdk.ads.result.AdResult;
import app.text.codec.base.strings.StringCipher;

/**
 * One ad slot's record: the parameters the game hands over (a flat JSON object), its state, and the events
 * the format loaders report back on it. Other files name the same record NativeAdData and AdEntity.
 * Events go on to the load listener and to AdController's ad-event sinks.
 */
public class AdCallback {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SHOWN = 5;
    public static final int STATE_CLOSED = 6;
    public static final int STATE_EXPIRED = 7;
    public static final int STATE_INVALID = 8;

    public static final int EVENT_REQUEST = 0;
    public static final int EVENT_FINISH = 1;
    public static final int EVENT_NOTIFY = 2;

    /** The record status that app.sdk.bridge.StoredRecord labels as a native ad. */
    public static final int KIND_NATIVE = 1;

    /** The id key, as AdManager2.findAdInfo reads it from a tag. */
    public static final String KEY_ID = StringCipher.decode(new byte[]{}, 231);
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_PRICE = "price";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TARGET = "target";
    public static final String KEY_URL = "url";
    public static final String KEY_WHITELIST = "whitelist";
    public static final String KEY_COUNTED = "counted";
    public static final String KEY_HANDLER = "handler";
    public static final String KEY_REQUEST = "request";
    public static final String KEY_CONTAINER = "container";

    /** What a loader reports for a splash shown without a record: the game hears it by the splash's ad id. */
    public enum ReportEvent { SHOW, SHOW_FALLBACK, CLICK, ERROR, FINISH }

    public interface AdDestroyListener {
        void onDestroy();
    }

    public interface LoadListener {
        void onEvent(String event, String data);

        void onLoaded(AdResult result);
    }

    public HashMap<String, String> params = new HashMap<>();
    public HashMap<String, String> extras = new HashMap<>();
    public int state = STATE_NONE;
    public int errorCode;
    public int eventType = EVENT_REQUEST;
    public String posKey = "";
    public LoadListener loadListener;
    public AdDestroyListener destroyListener;

    public AdCallback() {
    }

    public AdCallback(HashMap<String, String> params) {
        if (params != null) this.params.putAll(params);
    }

    /** Reads the record from a flat JSON object; false when the text is no object or has no id. */
    public boolean parse(String json) {
        params.putAll(ConfigStore.parseJsonMap(json));
        return params.containsKey(KEY_ID);
    }

    public String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAdId() { return getInt(KEY_ID); }
    public int getId() { return getAdId(); }
    public String getAdName() { return get(KEY_NAME); }
    public String getAdType() { return get(KEY_TYPE); }
    public String getType() { return getAdType(); }
    public String getPluginName() { return get(KEY_PLUGIN); }
    public String getPosId() { return get(KEY_POS_ID); }
    public int getPlacement() { return getInt(KEY_PLACEMENT); }
    public String getPlacementId() { return get(KEY_PLACEMENT_ID); }
    public String getAdUnitId() { return getPlacementId(); }
    public String getSlotId() { return getPlacementId(); }
    public String getSource() { return get(KEY_SOURCE); }
    public String getAdSource() { return getSource(); }
    public String getAdUnit() { return getPlacementId(); }
    public String getAdKey() { return getPlacementId(); }
    public int getTaskId() { return getAdId(); }
    /** The name of the container that the ad's view goes into. */
    public String getContainerTag() { return get(KEY_CONTAINER); }
    public String getKey() { return getContainerTag(); }
    public String getTarget() { return get(KEY_TARGET); }
    public String getLandingUrl() { return params.get(KEY_URL); }
    public int getPrice() { return Math.max(0, getInt(KEY_PRICE)); }
    public boolean isWhitelisted() { return "1".equals(get(KEY_WHITELIST)) || "true".equals(get(KEY_WHITELIST)); }
    public boolean isCounted() { return "1".equals(get(KEY_COUNTED)) || "true".equals(get(KEY_COUNTED)); }
    public int getHandlerId() { return getInt(KEY_HANDLER); }
    public String getRequestId() { return params.containsKey(KEY_REQUEST) ? get(KEY_REQUEST) : get(KEY_ID); }
    public String getPayload() { return new JSONObject(params).toString(); }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getEventType() { return eventType; }
    public void setPosKey(String posKey) { this.posKey = posKey; }
    public void setPosId(String posId) { params.put(KEY_POS_ID, posId); }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setLoadListener(LoadListener listener) { this.loadListener = listener; }
    public void setDestroyListener(AdDestroyListener listener) { this.destroyListener = listener; }

    /** True when this ad is the one a handler's key names (its position key or position id). */
    public boolean matches(String key) {
        return !TextUtils.isEmpty(key) && (key.equals(posKey) || key.equals(getPosId()));
    }

    public String getExtra(String key) { return extras.get(key); }
    public void putExtra(String key, String value) { extras.put(key, value); }
    public void putParam(String key, String value) { params.put(key, value); }
    public void updateParams(HashMap<String, String> values) { if (values != null) params.putAll(values); }
    public HashMap<String, String> toMap() { return new HashMap<>(params); }

    /** Takes over the other record's parameters and extras (the newer values win). */
    public void merge(AdCallback other) {
        if (other == null || other == this) return;
        params.putAll(other.params);
        extras.putAll(other.extras);
    }

    /** Binds a loaded result's record to this request: the result takes this record's parameters. */
    public void bind(AdCallback request) {
        merge(request);
    }

    /** Before a show: the extras that the request carried become parameters of the show. */
    public void prepare() { params.putAll(extras); }
    public void prepareOpen() { errorCode = 0; }
    public void markLoading() { state = STATE_LOADING; }
    /** An open loads the ad's view: until it is shown or closed, the ad counts as loading (BannerManager checks that). */
    public void markOpening() { state = STATE_LOADING; }
    public void markDestroyed() {
        state = STATE_INVALID;
        if (destroyListener != null) destroyListener.onDestroy();
    }
    public void reset() { state = STATE_NONE; errorCode = 0; }
    public void release() { state = STATE_EXPIRED; loadListener = null; }

    // ---- events reported by the format loaders ----

    public void markLoaded() {
        event("loaded", "");
        AdController.getInstance().onAdLoaded(this);
    }
    public void onLoaded() { markLoaded(); }
    /** A native ad is ready with what a host renders; AdController's listeners hear it as loaded. */
    public void onAdReady(Object rendered) { markLoaded(); }
    /** A banner loads when it is shown: a refresh tells the game that it can show it again. */
    public void refresh() { markLoaded(); }
    public void notifyLoaded() { markLoaded(); }
    public void onReady() { markLoaded(); }
    public void notifyReady() { markLoaded(); }
    public void onAdResponse() { markLoaded(); }

    public void markShown() {
        if (state == STATE_SHOWN) return;
        state = STATE_SHOWN;
        event("show", "");
        AdController.getInstance().onAdShow(this);
    }
    public void onShown() { markShown(); }
    public void notifyShown() { markShown(); }
    public void onAdShown() { markShown(); }
    public void onAdDisplayed() { markShown(); }
    public void finishShow() { markShown(); }

    public void markClicked() {
        event("click", "");
        AdController.getInstance().onAdDisplayed(this, null);
    }
    public void onClicked() { markClicked(); }
    public void notifyClicked() { markClicked(); }
    public void onAdClickedCallback() { markClicked(); }

    public void markClosed() {
        if (state == STATE_CLOSED) return;
        state = STATE_CLOSED;
        eventType = EVENT_FINISH;
        event("close", "");
        AdController.getInstance().onAdDismissed(this);
    }
    public void onDismissed() { markClosed(); }
    public void dismiss() { markClosed(); }
    public void onAdClosed() { markClosed(); }
    public void notifyClosedAfterShow() { markClosed(); }

    /** A reward video ended with its reward earned: AdController hands the reward on (AdManager.onAdReward). */
    public void onSuccess() {
        eventType = EVENT_NOTIFY;
        AdController.getInstance().dispatchEvent(this);
    }

    /** The ad played to its end (reward video): completed. */
    public void onFinish() {
        event("finish", "");
        AdController.getInstance().onAdCompleted(this);
    }

    /** A loader's report: event name, message, error code and detail; a non-empty code is a failure. */
    public void onError(String event, String message, String code, String detail) {
        if (TextUtils.isEmpty(code)) {
            event(event, message);
            return;
        }
        try {
            errorCode = Integer.parseInt(code.trim());
        } catch (NumberFormatException ignored) {
        }
        state = STATE_INVALID;
        event(event, code + " " + detail);
        AdController.getInstance().onAdLoadFailed(this, new AdInfo(message, detail, null, null));
    }
    public void onAdError(String event, String message, String code, String detail) { onError(event, message, code, detail); }
    public void onLoadFailed(String event, String message, String code, String detail) { onError(event, message, code, detail); }
    public void reportEvent(String event, String message, String code, String detail) { onError(event, message, code, detail); }
    public void reportResult(String event, String message, String code, String detail) { onError(event, message, code, detail); }
    public void reportError(String event, String message, String code, String detail) { onError(event, message, code, detail); }
    public void onLoadError(String event, String message, String code, String detail) { onError(event, message, code, detail); }

    /** A splash event without a record goes to the game as a record of that ad id. */
    public static void report(String tag, ReportEvent event, String adId) {
        AdCallback ad = new AdCallback();
        ad.putParam(KEY_ID, adId == null ? "" : adId);
        ad.putParam(KEY_NAME, tag);
        switch (event) {
            case SHOW:
            case SHOW_FALLBACK:
                ad.markShown();
                break;
            case CLICK:
                ad.markClicked();
                break;
            case ERROR:
                ad.onError(tag, event.name(), "-1", "");
                break;
            default:
                ad.markClosed();
                break;
        }
    }

    /** A failure without a loader event: (code, message). */
    public void onError(String code, String message) {
        onError("error", message, TextUtils.isEmpty(code) ? "-1" : code, message);
    }
    public void onLoadError(String code, String message) { onError(code, message); }
    public void onShowError(String code, String message) { onError(code, message); }

    public void onBlocked() {
        state = STATE_INVALID;
        event("blocked", "");
    }

    public final void event(String name, String data) {
        if (loadListener != null) loadListener.onEvent(name, data);
    }

    @Override
    public String toString() {
        return "AdCallback" + params;
    }

    // Members the native views (app/ads/banner, banner2, render, ads/nativead) call.
    public enum AdCallbackKeys { KEY_STATUS, KEY_COUNT, KEY_TIME, ERROR, WARNING }

    public static final String KEY_STYLE = "style";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CLOSE_DELAY = "closeDelay";

    public String getSlot() { return getSlotId(); }
    public void addParam(String key, String value) { putParam(key, value); }
    public String getValue(String key) { return get(key); }
    public String resolve(String key) { return get(key); }
    public String getExtra() { return new JSONObject(extras).toString(); }
    public String getTag() { return getContainerTag(); }
    public int getStyle() { return getInt(KEY_STYLE); }
    public String getOpenType() { return get(KEY_OPEN_TYPE); }
    public String getPosition() { return get(KEY_POSITION); }
    public void init() { prepare(); }
    public void detach(AdCallback request) {
        for (String key : request.params.keySet()) {
            params.remove(key);
        }
        state = STATE_CLOSED;
    }
    public void reportError(String code, String message) { onError(code, message); }
    public void logEvent(String event, String message, String code, String detail) { onError(event, message, code, detail); }

    /** A counter or warning of a view without a placement: logged. */
    public static void logEvent(String value, AdCallbackKeys key, String extra) {
        DebugLog.logDebugMessage(key.name(), value + " " + extra);
    }

    public static void report(String value, AdCallbackKeys key, String tag) {
        DebugLog.logDebugMessage(key.name(), value + " " + tag);
    }
}
