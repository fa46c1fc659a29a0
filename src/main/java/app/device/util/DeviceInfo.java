package app.device.util;

import android.os.Build;

/**
 * Whether this is a test build of the system (signed with test keys): the analytics and the ad request send other ids then.
 */
public final class DeviceInfo {
    public static boolean isTestBuild() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
