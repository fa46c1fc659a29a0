/*
 * Orders strings naturally but puts null and empty ones last, and two null-or-empty values compare
 * equal. For example, ["b","","a"] sorts to ["a","b",""].
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * Orders id strings; empty ones last.
 */
public class ListComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a == null || a.isEmpty()) {
            return (b == null || b.isEmpty()) ? 0 : 1;
        }
        if (b == null || b.isEmpty()) {
            return -1;
        }
        return a.compareTo(b);
    }
}
