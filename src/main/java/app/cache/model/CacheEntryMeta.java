/*
 * Base for cache entry metadata parsed from a JSON string. The constructor reads version, key and
 * flags with defaults of -1, empty and 0, then passes the same object to the subclass's parseBody.
 */
package app.cache.model;

import org.json.JSONException;
import org.json.JSONObject;
import strings.decode.TextDecoder;

public abstract class CacheEntryMeta {
    public String key;
    public int flags;
    public int version = -1;

    public abstract void parseBody(JSONObject jSONObject);

    public abstract boolean validate();

    public CacheEntryMeta(String str) throws JSONException {
        this.flags = 0;
        JSONObject jSONObject = new JSONObject(str);
        this.version = jSONObject.optInt(TextDecoder.decode(new byte[]{}, 169), -1);
        this.key = jSONObject.optString(TextDecoder.decode(new byte[]{}, 210), "");
        this.flags = jSONObject.optInt(TextDecoder.decode(new byte[]{}, 54), 0);
        // Runs inside the superclass constructor, before the subclass's field initializers.
        parseBody(jSONObject);
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * A missing version defaults to -1, so it is never ready.
     */
    public final boolean isReady() {
        return this.version == 0;
    }

    public final int getFlags() {
        return this.flags;
    }
}
