package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The server addresses of the library. None is built in (the app hides them); a server-given config replaces the held one.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile JSONObject config = new JSONObject();
    private volatile String configUrl = "";
    private volatile String uploadUrl = "";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void updateConfig(JSONObject json) {
        if (json != null) {
            config = json;
        }
    }
}
