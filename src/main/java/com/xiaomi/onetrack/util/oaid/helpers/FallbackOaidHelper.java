package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * Stand-in for a vendor OAID service binding (a device service that can't be had here): it finds no service and gives no id.
 */
public class FallbackOaidHelper {
    public String getOaid(Context context) {
        return null;
    }
}
