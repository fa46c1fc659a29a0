/*
 * A callback that receives an app id and an event as text.
 */
package com.xiaomi.onetrack.api;

public interface EventCallback {
    void onEvent(String appId, String event);
}
