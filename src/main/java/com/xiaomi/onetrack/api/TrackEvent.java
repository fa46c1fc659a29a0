/*
 * Holds what OneTrack.track needs to build a stored Event: name, app id, channel and creation
 * time. store reads these back through the getters.
 */
package com.xiaomi.onetrack.api;

/**
 * One event handed to the library by its caller.
 */
public class TrackEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final long timestamp;
    private String projectId;
    private String projectToken;

    public TrackEvent(String eventName, String appId, String channel) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        // Taken when the object is built, so the call time is recorded even though storing happens
        // later on another thread.
        this.timestamp = System.currentTimeMillis();
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectToken() {
        return projectToken;
    }
}
