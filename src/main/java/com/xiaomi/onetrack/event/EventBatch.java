/*
 * Builds an Event from a JSON string. The constructor fills the base fields, stores the JSON as
 * data and reads a priority from ConfigCache. It then expands one string array inside a nested
 * object into EventRecord objects and removes that array from the nested object. A parse error is
 * logged and leaves the batch partly filled, with getEvents returning null.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

import textguard.runtime.codec.strings.impl.ByteStringDecoder;
import textguard.runtime.codec.strings.impl.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {
    private static final String placeholder = null;
    /**
     * Stays null unless parseEvents finds a non-empty array.
     */
    private List<EventRecord> events = null;

    public EventBatch(String str, String str2, String str3, String str4) {
        try {
            setEventName(str);
            setChannel(str3);
            setAppId(str2);
            setCreateTime(System.currentTimeMillis());
            JSONObject jSONObject = new JSONObject(str4);
            // getJSONObject throws if the key is missing, and the catch then skips setData, the
            // priority lookup and parsing.
            JSONObject jSONObject2 = jSONObject.getJSONObject(ByteStringDecoder.decode(new byte[]{}, 199));
            setData(jSONObject);
            setPriority(ConfigCache.getInstance().getIntConfig(str, str3, StringDecoder.decode(new byte[]{}, 18), 0));
            // Parsing must run before removeEventKey, because removeEventKey deletes the array
            // that parseEvents reads.
            parseEvents(jSONObject2);
            removeEventKey(jSONObject2);
        } catch (Exception e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 177) + e.toString());
        }
    }

    private void removeEventKey(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (jSONObject.has(Event.ParamKeys.KEY_RESERVED_H)) {
            jSONObject.remove(Event.ParamKeys.KEY_RESERVED_H);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject jSONObject) {
        String str;
        if (jSONObject == null) {
            return;
        }
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray(Event.ParamKeys.KEY_RESERVED_H);
            if (optJSONArray == null) {
                return;
            }
            // An empty array leaves events null rather than setting an empty list.
            if (optJSONArray.length() > 0) {
                ArrayList<EventRecord> arrayList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    String optString = optJSONArray.optString(i);
                    // Empty entries are skipped, so the list can be shorter than the array.
                    if (!TextUtils.isEmpty(optString)) {
                        // An entry that lacks one substring, or already contains another, is kept
                        // unchanged. Otherwise a separator and a random UUID are appended, and the
                        // separator depends on whether a third substring is present.
                        if (!optString.contains(ByteStringDecoder.decode(new byte[]{}, 170)) || optString.contains(ByteStringDecoder.decode(new byte[]{}, 128))) {
                            str = optString;
                        } else {
                            if (optString.contains(ByteStringDecoder.decode(new byte[]{}, 113))) {
                                str = optString + ByteStringDecoder.decode(new byte[]{}, 8) + UUID.randomUUID().toString();
                            } else {
                                str = optString + ByteStringDecoder.decode(new byte[]{}, 118) + UUID.randomUUID().toString();
                            }
                        }
                        // Each record copies batch fields into differently named slots: the event
                        // name goes to userId, the channel to category and the app id to
                        // sessionId.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setUserId(getEventName());
                        eventRecord.setCategory(getChannel());
                        eventRecord.setTimestamp(getCreateTime());
                        eventRecord.setSessionId(getAppId());
                        eventRecord.setEventName(str);
                        arrayList.add(eventRecord);
                    }
                }
                this.events = arrayList;
            }
        } catch (Throwable th) {
            Logger.i(ByteStringDecoder.decode(new byte[]{}, 162), ByteStringDecoder.decode(new byte[]{}, 158) + th.getMessage());
        }
    }
}
