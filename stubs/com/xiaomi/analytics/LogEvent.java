// Stand-in for Xiaomi Analytics' LogEvent: the id type an event is logged under.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
