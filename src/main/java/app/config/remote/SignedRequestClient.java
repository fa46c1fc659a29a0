/*
 * Builds a signed map of host identity values (app key, app id, device id, current time in
 * milliseconds, caller data and a secure id), serialises it to JSON, encodes it with StringCodec
 * and appends it to a prefix from HostInfo.encryptWithAppKey to form a GET URL sent through
 * HttpFacade. fetchConfig does this on the calling thread and returns the parsed fields in an
 * ApiResponse. fetchConfigAsync runs it on TaskExecutor and hands the result to a
 * ResponseCallback. sendAsync repeats the same steps on a new thread and reports to the static
 * listener set by setListener. In both paths addSignature runs after every other field is put and
 * before the upper-case copy of its output is read.
 */
package app.config.remote;

import android.text.TextUtils;

import com.host.HostInfo;

import app.executor.TaskExecutor;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.util2.DebugLog;
import app.device.util.Md5Util;
import app.util2.PrefsStore;
import app.util2.StringCodec;
import app.text.strings.codec.decode.ByteStringDecoder;
import app.text.strings.codec.decode.StringDecoder;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequestClient {

    /**
     * Shared by every sendAsync call; whatever was last passed to setListener receives the results
     * of all requests still in flight.
     */
    public static ConfigCallback listener;

    /**
     * Returns true with no condition.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static void fetchConfigAsync(final String data, final ResponseCallback callback)
    {
        // The work runs on the TaskExecutor instance rather than the caller's thread, and
        // callback.onResponse is invoked from there.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If fetchConfigSync throws JSONException, the stack trace is printed and callback
                // receives null, so a ResponseCallback has to handle a null ApiResponse; other
                // exceptions are not caught here.
                ApiResponse apiResponse = null;
                try {
                    apiResponse = fetchConfigSync(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(apiResponse);
            }
        });
    }

    /**
     * Blocks on the network on the calling thread. Fields stay at their defaults (deviceId and
     * token null, message its decoded default) unless the status is 200 and the body is non-empty;
     * a non-empty body that is not valid JSON throws JSONException.
     */
    public static ApiResponse fetchConfig(String data) throws JSONException {
        ApiResponse result = new ApiResponse();

        byte[] resIdSeq = new byte[]{};
        String resId = ByteStringDecoder.decode(resIdSeq, 127);
        String urlPath = StringDecoder.decode(new byte[]{}, 204);
        // key becomes the URL prefix; the encoded JSON is later appended directly after it with no
        // separator.
        String key = HostInfo.encryptWithAppKey(resId, urlPath);

        // Insertion order here does not affect the signature, because addSignature sorts the keys
        // through a TreeMap.
        HashMap<String, String> postData = new HashMap<String, String>();
        byte[] propSeq = new byte[]{};
        String appKeyProp = StringDecoder.decode(propSeq, 52);
        String appKeyVal = HostInfo.getAppKey();
        postData.put(appKeyProp, appKeyVal);

        byte[] appIdSeq = new byte[]{};
        String appIdProp = ByteStringDecoder.decode(appIdSeq, 106);
        String appIdVal = HostInfo.getAppId();
        postData.put(appIdProp, appIdVal);

        byte[] deviceIdSeq = new byte[]{};
        String deviceIdProp = StringDecoder.decode(deviceIdSeq, 252);
        String deviceIdVal = HostInfo.getDeviceId();
        postData.put(deviceIdProp, deviceIdVal);

        byte[] timestampSeq = new byte[]{};
        String timestampProp = StringDecoder.decode(timestampSeq, 196);
        // Milliseconds since the epoch, taken once per request so the signed value and the sent
        // value are the same.
        String timestampVal = String.valueOf(System.currentTimeMillis());
        postData.put(timestampProp, timestampVal);

        byte[] dataSeq = new byte[]{};
        String dataProp = StringDecoder.decode(dataSeq, 69);
        postData.put(dataProp, data);

        String secureIdProp;
        // The stored preference (default "") decides which field name carries the secure id: when
        // it is empty, the name decoded with 20 gets HostInfo.getSecureId(); otherwise the stored
        // value itself is sent under a different decoded name.
        String secureIdVal = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 90), "");
        if(TextUtils.isEmpty(secureIdVal))
        {
            byte[] secureIdPropSeq = new byte[]{};
            secureIdProp = StringDecoder.decode(secureIdPropSeq, 20);
            secureIdVal = HostInfo.getSecureId();
        }else{
            byte[] secureIdSeq = new byte[]{};
            secureIdProp = ByteStringDecoder.decode(secureIdSeq, 85);
        }
        postData.put(secureIdProp, secureIdVal);

        // Must follow every put above, because only the fields present at this point are covered;
        // anything added afterwards, such as the upper-case copy, is sent but not signed.
        addSignature(postData);

        // Copy the signature in upper case under a second key
        byte[] signSeq = new byte[]{};
        String signProp = StringDecoder.decode(signSeq, 121);
        // Reads back the field addSignature just wrote; if this decoded key did not match it, get
        // would return null and toUpperCase would throw NullPointerException.
        String signVal = postData.get(StringDecoder.decode(new byte[]{}, 39)).toUpperCase();
        postData.put(signProp, signVal);

        // toJson includes every entry, so both the signature and its upper-case copy go into the
        // request.
        String value = toJson(postData);
        byte[] sSeq = new byte[]{};
        String s = ByteStringDecoder.decode(sSeq, 2);
        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 135), s + value);

        // The encoded form, not the raw JSON, is what gets appended to the URL.
        String postJsonEncode = StringCodec.encode(value);
        byte[] sSeq2 = new byte[]{};
        String s2 = ByteStringDecoder.decode(sSeq2, 40);
        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 144), s2 + postJsonEncode);


        StringBuilder finalUrlBuilder = new StringBuilder();
        finalUrlBuilder.append(key);
        finalUrlBuilder.append(postJsonEncode);
        String finalUrl = finalUrlBuilder.toString();

        byte[] s3Seq = new byte[]{};
        String s3 = StringDecoder.decode(s3Seq, 208);
        DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 84), s3 + finalUrl);

        HttpFacade httpFacade = new HttpFacade();
        // Sent as a GET with all parameters in the URL and no request body.
        HttpResponse response = httpFacade.get(finalUrl);

        byte[] s4Seq = new byte[]{};
        String s4 = StringDecoder.decode(s4Seq, 30);
        DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 200), s4 + response.toString());

        // Any status other than 200 returns result at its defaults without throwing.
        if(response.getCode() == HttpURLConnection.HTTP_OK) {
            String resp = response.getBody();

            byte[] s5Seq = new byte[]{};
            String s5 = StringDecoder.decode(s5Seq, 247);
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 68), s5 + resp);
            // A 200 response with an empty body also keeps the defaults; only a non-empty body is
            // parsed.
            if(resp.length() > 0) {
                JSONObject respObj = new JSONObject(resp);
                // Each field is copied only when its key is present, so a missing key leaves that
                // field at its default.
                if(respObj.has(ByteStringDecoder.decode(new byte[]{}, 41)))
                    result.token = respObj.getString(StringDecoder.decode(new byte[]{}, 80));
                if(respObj.has(ByteStringDecoder.decode(new byte[]{}, 103)))
                    result.deviceId = respObj.getString(ByteStringDecoder.decode(new byte[]{}, 82));
                if(respObj.has(StringDecoder.decode(new byte[]{}, 130)))
                    result.message = respObj.getString(StringDecoder.decode(new byte[]{}, 249));
            }
        }

        return result;
    }

    /**
     * Calls fetchConfig directly with no extra work; fetchConfigAsync goes through this method.
     */
    public static ApiResponse fetchConfigSync(String data) throws JSONException {

        return fetchConfig(data);
    }

    /**
     * Empty data sends nothing and starts no thread; null data throws NullPointerException on the
     * caller's thread.
     */
    public static void sendAsync(final String data) {
        if(data.length() > 0) {
            // Each call starts its own Thread instead of posting to TaskExecutor.
            new Thread() {
                @Override
                public void run() {
                    try {
                        byte[] resIdKeyStart = new byte[]{};
                        String resIdKeySeq = StringDecoder.decode(resIdKeyStart, 255);
                        byte[] paramDataKeyStart = new byte[]{};
                        String paramDataKeySeq = ByteStringDecoder.decode(paramDataKeyStart, 125);
                        String key = HostInfo.encryptWithAppKey(resIdKeySeq, paramDataKeySeq);

                        HashMap<String, String> postData = new HashMap<String, String>();
                        byte[] propSeq = new byte[]{};
                        String appKeyProp = ByteStringDecoder.decode(propSeq, 190);
                        String appKeyVal = HostInfo.getAppKey();
                        postData.put(appKeyProp, appKeyVal);

                        byte[] appIdSeq = new byte[]{};
                        String appIdProp = StringDecoder.decode(appIdSeq, 214);
                        String appIdVal = HostInfo.getAppId();
                        postData.put(appIdProp, appIdVal);

                        byte[] deviceIdSeq = new byte[]{};
                        String deviceIdProp = StringDecoder.decode(deviceIdSeq, 225);
                        String deviceIdVal = HostInfo.getDeviceId();
                        postData.put(deviceIdProp, deviceIdVal);

                        byte[] timestampSeq = new byte[]{};
                        String timestampProp = ByteStringDecoder.decode(timestampSeq, 111);
                        String timestampVal = String.valueOf(System.currentTimeMillis());
                        postData.put(timestampProp, timestampVal);

                        byte[] dataSeq = new byte[]{};
                        String dataProp = ByteStringDecoder.decode(dataSeq, 72);
                        postData.put(dataProp, data);

                        String secureIdKey;
                        String secureIdVal = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 197), "");
                        // The same choice as in fetchConfig: a non-empty stored value is sent
                        // under its own field name, and otherwise HostInfo.getSecureId() goes
                        // under the name decoded with 20.
                        if (!TextUtils.isEmpty(secureIdVal)) {
                            byte[] secureIdSeq = new byte[]{};
                            secureIdKey = ByteStringDecoder.decode(secureIdSeq, 157);
                            postData.put(secureIdKey, secureIdVal);
                        } else {
                            byte[] secureIdKeyStart = new byte[]{};
                            secureIdKey = StringDecoder.decode(secureIdKeyStart, 20);
                            postData.put(secureIdKey, HostInfo.getSecureId());
                        }

                        // Same ordering rule as in fetchConfig: sign after every field is in place
                        // and before the upper-case copy is made.
                        addSignature(postData);

                        // Copy the signature in upper case under a second key
                        byte[] signKeySeq = new byte[]{};
                        String signKey = StringDecoder.decode(signKeySeq, 88);
                        String signVal = postData.get(StringDecoder.decode(new byte[]{}, 172)).toUpperCase();
                        postData.put(signKey, signVal);

                        String value = toJson(postData);
                        byte[] sndSeq = new byte[]{};
                        byte[] sndSeq2 = new byte[]{};
                        String sndLabel = ByteStringDecoder.decode(sndSeq2, 74);
                        String sndMessage = ByteStringDecoder.decode(sndSeq, 47);
                        DebugLog.logDebugMessage(sndLabel, sndMessage + value);

                        String postJsonEncode = StringCodec.encode(value);
                        byte[] encSeq = new byte[]{};
                        byte[] encSeq2 = new byte[]{};
                        String encLabel = ByteStringDecoder.decode(encSeq2, 246);
                        String encMessage = StringDecoder.decode(encSeq, 150);
                        DebugLog.logDebugMessage(encLabel, encMessage + postJsonEncode);

                        StringBuilder finalUrlBuilder = new StringBuilder();
                        finalUrlBuilder.append(key);
                        finalUrlBuilder.append(postJsonEncode);
                        String finalUrl = finalUrlBuilder.toString();

                        byte[] urlSeq = new byte[]{};
                        byte[] urlSeq2 = new byte[]{};
                        String urlLabel = ByteStringDecoder.decode(urlSeq2, 86);
                        String urlMessage = ByteStringDecoder.decode(urlSeq, 18);
                        DebugLog.logDebug(urlLabel, urlMessage + finalUrl);

                        HttpFacade httpFacade = new HttpFacade();
                        byte[] resSeq = new byte[]{};
                        byte[] resSeq2 = new byte[]{};
                        String resLabel = ByteStringDecoder.decode(resSeq2, 238);
                        String resMessage = ByteStringDecoder.decode(resSeq, 68);
                        // The result-log strings are decoded before the request, but the log line
                        // is written only after get returns.
                        HttpResponse response = httpFacade.get(finalUrl);
                        DebugLog.logDebug(resLabel, resMessage + response.toString());

                        if(response.getCode() == HttpURLConnection.HTTP_OK) {
                            String resp = response.getBody();

                            byte[] respSeq1 = new byte[]{};
                            byte[] respSeq2 = new byte[]{};
                            String respLabel = ByteStringDecoder.decode(respSeq2, 78);
                            String respMessage = ByteStringDecoder.decode(respSeq1, 38);
                            DebugLog.logDebug(respLabel, respMessage + resp);
                            // A non-200 status or an empty body ends the thread without calling
                            // the listener.
                            if(resp.length() > 0) {
                                JSONObject respObj = new JSONObject(resp);
                                byte[] q0Seq = new byte[]{};
                                String q0 = ByteStringDecoder.decode(q0Seq, 151);
                                byte[] q1Seq = new byte[]{};
                                String q1 = StringDecoder.decode(q1Seq, 109);
                                byte[] q2Seq = new byte[]{};
                                String q2 = ByteStringDecoder.decode(q2Seq, 83);

                                // Unlike fetchConfig, a missing key falls back to a decoded
                                // default (q0, q1 or q2), so onResult always receives three
                                // values.
                                String token = respObj.has(StringDecoder.decode(new byte[]{}, 88)) ? respObj.getString(ByteStringDecoder.decode(new byte[]{}, 194)) : q0;
                                String message = respObj.has(ByteStringDecoder.decode(new byte[]{}, 39)) ? respObj.getString(ByteStringDecoder.decode(new byte[]{}, 33)) : q1;
                                String deviceId = respObj.has(StringDecoder.decode(new byte[]{}, 168)) ? respObj.getString(ByteStringDecoder.decode(new byte[]{}, 81)) : q2;
                                // Read when the response arrives, not when the request starts, so
                                // a listener replaced mid-request gets this result.
                                ConfigCallback resolvedListener = getListener();
                                resolvedListener.onResult(deviceId, token, message);
                            }

                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed and the listener is not called; runtime
                        // exceptions are not caught and end the thread.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * JSONObject(Map) builds one property per entry, and toString() without an indent gives a
     * single line with no added whitespace.
     */
    public static String toJson(Map<String, ?> data) {
        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.toString();
    }

    // Hashes the sorted non-empty parameters plus the app uuid into the signature field
    public static void addSignature(HashMap<String, String> postData)
    {
        // For each kept entry appends key, separator and value, then a terminator. It finishes
        // with one more decoded piece and the app uuid, and stores the Md5Util digest of the whole
        // string back into postData.
        StringBuffer paramString = new StringBuffer();
        // TreeMap orders keys by natural String order, so the signed string does not depend on
        // HashMap iteration; keys b=2 and a=1 always contribute a before b.
        Map<String, String> postDataSign = new TreeMap<String, String>(postData);
        for (Map.Entry<String, String> paramEntry : postDataSign.entrySet()) {
            // A null value is skipped the same way as an empty one.
            if (paramEntry.getValue() == null || paramEntry.getValue().length() <= 0)
                continue;// 参数值为空，则不参与签名
            byte[] k2Seq = new byte[]{};
            byte[] k3Seq = new byte[]{};
            byte[] k4Seq = new byte[]{};
            // An entry whose key equals the name decoded with 174 is also left out of the signed
            // string, even when its value is non-empty.
            if (ByteStringDecoder.decode(k2Seq, 174).equals(paramEntry.getKey())) {
                continue;
            }
            paramString.append(paramEntry.getKey());
            paramString.append(StringDecoder.decode(k3Seq, 132));
            paramString.append(paramEntry.getValue());
            paramString.append(ByteStringDecoder.decode(k4Seq, 171));

        }
        byte[] secSeq = new byte[]{};
        paramString.append(ByteStringDecoder.decode(secSeq, 161));
        // The uuid is added to the digest input but never put into postData, so it is part of the
        // signature without being sent.
        paramString.append(HostInfo.getAppUuid());
        String v = Md5Util.md5String(paramString.toString());
        byte[] vKeySeq = new byte[]{};
        String vKey = StringDecoder.decode(vKeySeq, 230);
        // put replaces any value already stored under vKey.
        postData.put(vKey, v);
    }

    /**
     * Replaces the single shared listener for all later sendAsync results.
     */
    public static void setListener(ConfigCallback cb) {
        listener = cb;
    }

    public static ConfigCallback getListener() {

        return listener;
    }

    /**
     * Invoked on sendAsync's worker thread, with deviceId passed before token and message.
     */
    public interface ConfigCallback {
        void onResult(String deviceId,String token, String message);
    }

    /**
     * Receives null when fetchConfig throws JSONException inside fetchConfigAsync.
     */
    public interface ResponseCallback {
        void onResponse(ApiResponse response);

    }
    /**
     * Plain holder filled by fetchConfig. deviceId and token stay null when absent from the
     * response.
     */
    public static class ApiResponse {
        public String deviceId;
        public String token;
        /**
         * message starts with a decoded default, which is kept when the response lacks its key.
         */
        public String message = StringDecoder.decode(new byte[]{}, 15);
    }
}
