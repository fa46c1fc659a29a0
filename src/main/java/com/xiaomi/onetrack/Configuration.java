/*
 * Immutable settings for one OneTrack instance, set on a Builder and copied into final fields by
 * build(). OneTrack reads the app id and channel from it for each tracked event. getAdEventAppId
 * falls back to the app id when no separate one is held.
 */
package com.xiaomi.onetrack;

/**
 * Settings of one tracker instance, made with {@link Builder}.
 */
public class Configuration {
    private final String appId;
    private final String pluginId;
    private final String channel;
    private final String adEventAppId;
    private final OneTrack.Mode mode;
    private final boolean international;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;

    /**
     * Copies every builder field, so changing the builder after build() does not alter this
     * object.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        pluginId = builder.pluginId;
        channel = builder.channel;
        adEventAppId = builder.adEventAppId;
        mode = builder.mode;
        international = builder.international;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    public String getAppId() {
        return appId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAdEventAppId() {
        // Null means unset; for example, appId "1001" with no ad-event id returns "1001".
        return adEventAppId != null ? adEventAppId : appId;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public static class Builder {
        private String appId;
        private String pluginId;
        private String channel;
        private String adEventAppId;
        /**
         * The default for builders that never call setMode; setMode(null) would store null.
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean international;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several configurations.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
