/*
 * Mutable holder for one cached row, with fields for key, JSON params, content, timestamp and a
 * count derived from params.
 */
package com.xiaomi.onetrack.cache;

import guard.strings.codec.runtime.decoders.ByteStringDecoder;
import guard.strings.codec.runtime.decoders.StringDecoder;

import org.json.JSONObject;

public class StoredRecord {
    public long count;
    public String key;
    public JSONObject params;
    public String content;
    public long timestamp;

    @Override
    public String toString() {
        // Lists key, count, timestamp, content and params in that order; null fields print as
        // "null".
        return ByteStringDecoder.decode(new byte[]{}, 146) + this.key + '\'' + ByteStringDecoder.decode(new byte[]{}, 47) + this.count + ByteStringDecoder.decode(new byte[]{}, 245) + this.timestamp + ByteStringDecoder.decode(new byte[]{}, 133) + this.content + '\'' + StringDecoder.decode(new byte[]{}, 126) + this.params + '\'' + '}';
    }
}
