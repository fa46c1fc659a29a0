/*
 * Reads an array from the payload and, for each entry with a non-empty key, decides whether to
 * send ConfigFetcher's handler a delayed message carrying that key. Sending needs the entry's
 * number to be positive and greater than ConfigCache's int setting for the key,
 * ConfigFetcher.canRetry to allow the key, and the key not to be flagged true in ConfigFetcher's
 * cache flags. After sending, the key is flagged true, so later runs skip it while the flag stays
 * set.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.decoder.ByteStringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportRetryTask implements Runnable {
    public final JSONObject payload;

    public ReportRetryTask(JSONObject jSONObject) {
        this.payload = jSONObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 8), ByteStringDecoder.decode(new byte[]{}, 211));
        JSONArray optJSONArray = this.payload.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 196));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // A null array element gives an empty key and is skipped below.
                String key = optJSONObject == null ? "" : optJSONObject.optString(StringDecoder.decode(new byte[]{}, 224));
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 143) + key);
                if (!TextUtils.isEmpty(key)) {
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 220));
                    int intSetting = ConfigCache.getInstance().getIntSetting(key);
                    boolean canRetry = ConfigFetcher.canRetry(key);
                    boolean containsKey = ConfigFetcher.getCacheFlags().containsKey(key);
                    boolean z = containsKey && (Boolean) ConfigFetcher.getCacheFlags().get(key);
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 164) + intSetting + StringDecoder.decode(new byte[]{}, 97) + optInt + StringDecoder.decode(new byte[]{}, 156) + canRetry + StringDecoder.decode(new byte[]{}, 210) + z);
                    // Example: setting 3, entry value 5, retry allowed and not flagged, so a
                    // message is sent; an entry value of 3 is skipped because it is not greater
                    // than the setting.
                    if (optInt > 0 && optInt > intSetting && canRetry && !z) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = key;
                        // random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 118), ByteStringDecoder.decode(new byte[]{}, 65) + random + ByteStringDecoder.decode(new byte[]{}, 107));
                        // The delay falls between 0 and 1800000 ms.
                        ConfigFetcher.getHandler().sendMessageDelayed(obtain, random);
                        // The flag is set as soon as the message is queued, before it is handled,
                        // so another payload arriving during the delay does not queue the same key
                        // again.
                        ConfigFetcher.getCacheFlags().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
