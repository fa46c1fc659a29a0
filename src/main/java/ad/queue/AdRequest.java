/*
 * Builds a POST ad request whose JSON body combines device, app, slot and extra info, sends it
 * through the inherited request flow, then parses the reply and reports each outcome to
 * EventTracker. setup must run first, because it stores the context, request item and start time
 * that createRequest, parseResponse, onResponse and the payload builders all read. Errors while
 * building or parsing are logged rather than thrown, and a parse failure yields null.
 */
package ad.queue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.queue.model.AdRequestItem;
import ad.queue.model.AdResponse;
import app.cache.model.BaseRequest;
import app.cache.model.HttpResponse;
import app.cache.model.Result;
import app.device.util.AppContext;
import app.info.json.DeviceInfoCollector;
import app.device.util.Logger;
import app.analytics.EventTracker;
import app.sdk.core.common.device.util.deviceinfo.AppSettings;
import lib.text.crypto.codec.decoder.ByteStringDecoder;
import lib.text.crypto.codec.decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseRequest<AdResponse> {

    /**
     * Set by setup and passed to AppSettings, DeviceInfoCollector and execute.
     */
    public Context context;
    /**
     * Supplies key and version for the request and the key on every tracked event; it is null
     * until setup runs.
     */
    public AdRequestItem requestParams;
    /**
     * Taken in setup before the request is run, so tracked events measure from that moment.
     */
    public long startTime;

    public AdRequest(String endpointUrl) {
        super(endpointUrl);
    }

    @Override
    public HttpRequest createRequest() {
        HttpRequest request = HttpRequest.a(key);
        request.a(HttpRequest.Method.POST);
        // Any exception here stops filling the request, but the request is still returned with
        // whatever was already set.
        try {
            JSONObject payload = new JSONObject();
            payload.put(ByteStringDecoder.decode(new byte[]{}, 111), buildDeviceInfo());
            payload.put(StringDecoder.decode(new byte[]{}, 24), AppSettings.buildDeviceInfo(context));
            payload.put(StringDecoder.decode(new byte[]{}, 230), AppSettings.buildAppInfo(context));
            payload.put(StringDecoder.decode(new byte[]{}, 9), buildArrayPayload());
            payload.put(StringDecoder.decode(new byte[]{}, 112), buildExtraInfo());
            payload.put(ByteStringDecoder.decode(new byte[]{}, 132), DeviceInfoCollector.collect(context));
            // The whole payload goes out as one serialized string parameter, so every nested part
            // must be built before this line.
            request.b(ByteStringDecoder.decode(new byte[]{}, 208), payload.toString());
            request.b(StringDecoder.decode(new byte[]{}, 183), requestParams.key);
            // String.valueOf(2.1) sends the text "2.1".
            request.b(StringDecoder.decode(new byte[]{}, 211), String.valueOf(2.1));
            request.a(ByteStringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 210));
            // Payload and request are only dumped when logging is enabled
            if (AppContext.isLogEnabled()) {
                Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 71), payload.toString());
                Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 204), request.toString());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 111), ByteStringDecoder.decode(new byte[]{}, 23), e);
        }
        return request;
    }

    @Override
    public String getLogPrefix() {
        return ByteStringDecoder.decode(new byte[]{}, 14);
    }

    /**
     * Result comes from the inherited execute, given the stored context and two decoded strings.
     */
    public Result<AdResponse> loadCachedResult() {
        return execute(context,
                ByteStringDecoder.decode(new byte[]{}, 173),
                StringDecoder.decode(new byte[]{}, 144));
    }

    @Override
    public AdResponse parseResponse(String body) {
        try {
            AdResponse parsed = AdResponse.fromJson(body);
            // Tracking is switched only when the reply is ready and carries an extra config; a
            // missing flag in that config defaults to true, which turns tracking on.
            if (parsed.isReady() && parsed.getExtraConfig() != null) {
                EventTracker.setEnabled(parsed.getExtraConfig().optBoolean(
                        ByteStringDecoder.decode(new byte[]{}, 86), true));
            }
            return parsed;
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 90), e);
            // Needs requestParams, so parsing before setup would fail inside this catch.
            EventTracker.trackEvent(requestParams.key, StringDecoder.decode(new byte[]{}, 78),
                    StringDecoder.decode(new byte[]{}, 137), startTime, e.getMessage());
            return null;
        }
    }

    public Result<AdResponse> setup(Context ctx, AdRequestItem item) {
        this.context = ctx;
        this.requestParams = item;
        this.startTime = System.currentTimeMillis();
        // A null result means no event is tracked and null is returned to the caller.
        final Result<AdResponse> result = loadCachedResult();
        if (result != null) {
            if (result.isSuccess()) {
                EventTracker.trackEvent(requestParams.key, StringDecoder.decode(new byte[]{}, 19),
                        ByteStringDecoder.decode(new byte[]{}, 228), startTime, "");
            } else {
                // A failure with no value, or flags equal to 0, reports the error's name;
                // otherwise the flags are reported as text, so flags 3 become "3".
                if (result.getValue() == null || result.getValue().getFlags() == 0) {
                    EventTracker.trackEvent(requestParams.key, ByteStringDecoder.decode(new byte[]{}, 87),
                            ByteStringDecoder.decode(new byte[]{}, 241), startTime, result.getError().name());
                } else {
                    EventTracker.trackEvent(requestParams.key, ByteStringDecoder.decode(new byte[]{}, 107),
                            ByteStringDecoder.decode(new byte[]{}, 45), startTime, "" + result.getValue().getFlags());
                }
            }
        }
        return result;
    }

    @Override
    public void onResponse(HttpResponse response, long duration) {
        // The base handling runs first, whatever the outcome.
        super.onResponse(response, duration);
        // A null response or a successful one tracks nothing here; only a failed response is
        // tracked, with its status code appended to a decoded prefix and the duration passed where
        // other events pass startTime.
        if (response != null && !response.isSuccess()) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 46));
            EventTracker.trackEvent(requestParams.key, StringDecoder.decode(new byte[]{}, 155),
                    ByteStringDecoder.decode(new byte[]{}, 142), duration,
                    StringDecoder.decode(new byte[]{}, 215) + response.getStatusCode());
        }
    }

    /**
     * Returns a one-element array holding the item's key and version; if putting fails, the array
     * comes back empty.
     */
    public final JSONArray buildArrayPayload() {
        JSONArray arr = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(ByteStringDecoder.decode(new byte[]{}, 42), requestParams.key);
            obj.put(ByteStringDecoder.decode(new byte[]{}, 208), requestParams.version);
            arr.put(obj);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 111), e);
        }
        return arr;
    }

    /**
     * The exception is swallowed, so an empty object is returned if the put fails.
     */
    public final JSONObject buildExtraInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ByteStringDecoder.decode(new byte[]{}, 109), ByteStringDecoder.decode(new byte[]{}, 9));
        } catch (Exception ignored) {
        }
        return obj;
    }

    /**
     * A JSONException propagates to createRequest's catch, which leaves the payload unsent.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject info = AppSettings.buildDeviceDetails(context);
        info.put(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 227));
        return info;
    }
}
