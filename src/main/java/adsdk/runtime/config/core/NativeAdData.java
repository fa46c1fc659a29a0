/*
 * One shared Config; its debugMode is volatile, so all threads see the latest setting.
 */
package adsdk.runtime.config.core;

/**
 * The ad library's global settings.
 */
public class NativeAdData {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        public volatile boolean debugMode;
    }
}
