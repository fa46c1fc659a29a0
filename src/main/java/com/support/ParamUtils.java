package com.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers for request parameters: a value of a map as text, and a time in a date format.
 */
public final class ParamUtils {
    private ParamUtils() {
    }

    public static String getValue(Map params, String key) {
        Object value = params != null ? params.get(key) : null;
        return value != null ? String.valueOf(value) : "";
    }

    public static String formatTime(long millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return String.valueOf(millis);
        }
    }
}
