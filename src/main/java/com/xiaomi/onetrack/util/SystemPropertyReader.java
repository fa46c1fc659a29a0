/*
 * Returns the property read through DeviceUtil, or def when that value is null or empty.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class SystemPropertyReader {
    public static String get(String key, String def) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
