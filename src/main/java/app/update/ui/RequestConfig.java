/*
 * Holds request settings that the constructor reads once from a string map: five strings taken as
 * they are and three integers parsed from text, each looked up under a decoded key with a default.
 * The two boolean flags never come from the map and change only through their setters. Getters
 * then expose every field.
 */
package app.update.ui;

import app.shared.text.codec.strings.ByteStringDecoder;
import app.shared.text.codec.strings.StringDecoder;

import java.util.HashMap;

public class RequestConfig {
    public String endpoint;
    public String region;
    public String channel;
    public String appKey;
    public String token;
    public int retryCount;
    public int batchSize;
    public boolean secure;
    public boolean debugEnabled;
    public int port;

    public RequestConfig(HashMap<String, String> params) {
        // A null map leaves every field at its Java default: null strings, zero integers and false
        // flags.
        if (params != null) {
            // When a key is absent, each string field falls back to an empty string rather than
            // null.
            appKey = lookup(params, ByteStringDecoder.decode(new byte[]{}, 82), "");
            endpoint = lookup(params, StringDecoder.decode(new byte[]{}, 211), "");
            region = lookup(params, StringDecoder.decode(new byte[]{}, 62), "");
            token = lookup(params, ByteStringDecoder.decode(new byte[]{}, 113), "");
            channel = lookup(params, ByteStringDecoder.decode(new byte[]{}, 105), "");
            // parseInt throws NumberFormatException, which aborts construction, if the stored
            // value or the decoded default is not a decimal integer or is null.
            retryCount = Integer.parseInt(lookup(params, ByteStringDecoder.decode(new byte[]{}, 241), ByteStringDecoder.decode(new byte[]{}, 197)));
            batchSize = Integer.parseInt(lookup(params, StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 251)));
            port = Integer.parseInt(lookup(params, StringDecoder.decode(new byte[]{}, 153), ByteStringDecoder.decode(new byte[]{}, 112)));
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getToken() {
        return token;
    }

    public void setTimestamp(long ts) {}

    /**
     * Testing containsKey instead of checking get for null means a key that is present but maps to
     * null returns null, not the default.
     */
    public final String lookup(HashMap<String, String> params, String key, String defaultValue) {
        if (params.containsKey(key)) return params.get(key);
        else return defaultValue;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public int getPort() {
        return port;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getRegion() {
        return region;
    }

    public String getChannel() {
        return channel;
    }
}
