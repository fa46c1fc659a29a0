/*
 * Wraps a server reply whose JSON text is handed to CacheEntryMeta. The parseBody override keeps
 * the whole object and extracts the ad array and the extra config, which AdRequestQueue reads
 * through getAdList and getExtraConfig.
 */
package ad.queue.model;

import app.cache.model.CacheEntryMeta;
import app.device.util.Logger;
import stringcodec.runtime.text.decoder.impl.ByteStringDecoder;
import stringcodec.runtime.text.decoder.impl.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse extends CacheEntryMeta {
    public JSONArray adList;
    public JSONObject extraConfig;
    public JSONObject response;

    public AdResponse(String str) throws JSONException {
        super(str);
    }

    public static AdResponse fromJson(String str) throws JSONException {
        return new AdResponse(str);
    }

    @Override
    public boolean validate() {
        // AdRequestQueue treats the response as successful only when this is true, meaning adList
        // exists and holds at least one entry.
        return this.adList != null && this.adList.length() > 0;
    }

    @Override
    public void parseBody(JSONObject jSONObject) {
        // If the body is null, the first lookup throws. The error is logged and adList and
        // extraConfig stay null, so validate then returns false.
        try {
            this.response = jSONObject;
            this.response.optString(ByteStringDecoder.decode(new byte[]{}, 164));
            this.adList = this.response.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 67));
            this.extraConfig = this.response.optJSONObject(StringDecoder.decode(new byte[]{}, 250));
            this.response.optJSONArray(StringDecoder.decode(new byte[]{}, 246));
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 135), e);
        }
    }

    public JSONArray getAdList() {
        // Returns null unless both isReady, inherited from CacheEntryMeta, and validate hold.
        // Callers that iterate the array must therefore check both first.
        if (!isReady() || !validate()) {
            return null;
        }
        return this.adList;
    }

    public JSONObject getExtraConfig() {
        return this.extraConfig;
    }
}
