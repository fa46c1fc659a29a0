/*
 * Holds one event entry: a type code, a retry count, a timestamp and string fields. isValid
 * accepts a record only when eventName, userId and sessionId are all non-empty.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import textguard.runtime.codec.strings.impl.ByteStringDecoder;
import textguard.runtime.codec.strings.impl.StringDecoder;

public class EventRecord {
    private static final String defaultTag = null;
    /**
     * type starts at 0, the value of TYPE_FIRST, until setType is called.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private String category = "";
    /**
     * eventName has no default and starts as null, unlike the string fields that start empty.
     */
    private String eventName;
    private int retryCount = 0;
    private long timestamp;
    private int type;
    private String userId = "";
    private String sessionId = "";

    public String getCategory() {
        return this.category;
    }

    public int getType() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and "" alike, so passing null to any of these three
            // setters makes the record invalid.
            if (!TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.sessionId)) {
                return true;
            }
        } catch (Exception e) {
            Logger.i(StringDecoder.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 117) + e.getMessage());
        }
        return false;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public void setEventName(String str) {
        this.eventName = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setType(int i) {
        this.type = i;
    }

    /**
     * retryCount starts at zero and changes only through this setter; nothing in this class
     * increments it.
     */
    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }
}
