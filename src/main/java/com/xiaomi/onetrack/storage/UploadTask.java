/*
 * Runnable that drains the event cache: it reads the cached logs, hands each entry's app id and
 * event string to the callback, clears the cache, and then clears the uploading flag.
 */
package com.xiaomi.onetrack.storage;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecrypter;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger;

public final class UploadTask implements Runnable {
    public final EventCallback callback;

    public UploadTask(EventCallback eventCallback) {
        callback = eventCallback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> cacheProcess = EventCache.readLogs();
            // A null or empty list skips the callback but still reaches the cache clear.
            if (cacheProcess != null && cacheProcess.size() > 0) {
                for (JSONObject jsonObject : cacheProcess) {
                    // optString does not throw for a missing key, so one incomplete entry does not
                    // stop the loop.
                    String appId = jsonObject.optString(StringDecoder.decode(new byte[]{}, 214));
                    String event = jsonObject.optString(StringDecrypter.decrypt(new byte[]{}, 193));
                    callback.onEvent(appId, event);
                }
            }

            // Reached only if reading and every callback succeed; an exception jumps past it, so
            // this call does not clear the cache.
            EventCache.clearCache(true);
        } catch (Exception e) {
            Logger.error(StringDecrypter.decrypt(new byte[]{}, 64),
                    StringDecrypter.decrypt(new byte[]{}, 141) + e.toString());
        }

        // Outside the try, so the flag is reset after both success and a caught exception.
        EventCache.setUploading(false);
    }
}
