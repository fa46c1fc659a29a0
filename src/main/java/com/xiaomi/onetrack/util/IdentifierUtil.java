package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.c;

/**
 * The ROM's own id provider, reached through the ad library's device helper.
 */
public class IdentifierUtil {
    public static String getOaid(Context context) {
        if (!c.a()) {
            return "";
        }
        String oaid = new c().a(context);
        return oaid != null ? oaid : "";
    }
}
