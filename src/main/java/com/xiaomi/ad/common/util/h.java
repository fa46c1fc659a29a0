package com.xiaomi.ad.common.util;

import com.xiaomi.onetrack.util.DeviceUtil;

/**
 * System property reads for the ad library's device helpers.
 */
public class h {
    public static String a(String key) {
        return DeviceUtil.getSystemProperty(key);
    }
}
