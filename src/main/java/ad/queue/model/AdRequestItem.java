/*
 * Holds one ad request: its key, an optional prebuilt JSON payload, the callback that gets the
 * outcome, and a version that defaults to 1.
 */
package ad.queue.model;

import app.device.util.Logger;
import ad.queue.AdLoadCallback;
import stringcodec.runtime.text.decoder.impl.ByteStringDecoder;
import stringcodec.runtime.text.decoder.impl.StringDecoder;

import org.json.JSONObject;

public class AdRequestItem {
    public String key;
    public JSONObject payload;
    /**
     * Despite its name, this is the callback that AdRequestQueue invokes with onAdsLoaded on
     * success or onError on failure.
     */
    public AdLoadCallback errorCode;
    public int version = 1;

    @Override
    public String toString() {
        // A set payload is returned as is. Otherwise a JSON object of key and version is built,
        // and a failure there is logged and yields null.
        if (payload != null) {
            return payload.toString();
        }
        try {
            JSONObject object = new JSONObject();
            object.put(ByteStringDecoder.decode(new byte[]{}, 159), key);
            object.put(ByteStringDecoder.decode(new byte[]{}, 52), version);
            return object.toString();
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 111), e);
        }
        return null;
    }
}
