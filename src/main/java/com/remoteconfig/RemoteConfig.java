package com.remoteconfig;

import app.sdk.core.platform.config.ConfigReader;

/**
 * The remote config values by key: the app's config values, as ConfigReader holds them.
 */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return getRemoteValue(key);
    }

    public static String getRemoteValue(String key) {
        return ConfigReader.getInstance().getValue(key);
    }
}
