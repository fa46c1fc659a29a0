/*
 * Builds an Event from raw values. It sets the name, channel and app id, stamps the creation time,
 * parses eventString as the payload, and looks up priority in ConfigCache with a default of 1. A
 * failure at any step is logged, and the fields after it keep their defaults.
 */
package com.xiaomi.onetrack.record;

import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder;

import org.json.JSONObject;

public class EventRecord extends Event {
    private static final String TAG = null;

    public EventRecord(String eventName, String app_id, String channel, String eventString) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setAppId(app_id);
            setCreateTime(System.currentTimeMillis());
            // Invalid JSON throws here, before the priority lookup, so priority stays 0 and data
            // stays null, and isValid then returns false.
            setData(new JSONObject(eventString));

            // 获取埋点优先级
            setPriority(ConfigCache.getInstance().getIntConfig(eventName, channel,
                    ByteStringDecoder.decode(new byte[]{}, 240), 1));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 55), ByteStringDecoder.decode(new byte[]{}, 165) + e.toString());
        }
    }
}
