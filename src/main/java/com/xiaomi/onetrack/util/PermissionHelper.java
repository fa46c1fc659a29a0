/*
 * Reports whether READ_PHONE_STATE is granted to this process or its caller. A null Context counts
 * as not granted, and canReadDeviceIds asks the same question.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {
    public static boolean canReadPhoneState(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadDeviceIds(Context context) {
        return canReadPhoneState(context);
    }
}
