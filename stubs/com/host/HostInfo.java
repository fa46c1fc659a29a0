// Stand-in for the host's app-info facade (com.host.HostInfo), which the engine's native library backs: the package is the app's own; no app key or id is given, and a URL is signed by nothing.
package com.host;

import app.launch.host.AdSdkManager;

public final class HostInfo {
    private HostInfo() {
    }

    public static String getPackageName() {
        return AdSdkManager.getInstance().getContext().getPackageName();
    }

    public static String getAppKey() {
        return "";
    }

    public static String getAppId() {
        return "";
    }

    public static String encryptWithAppKey(String url, String key) {
        return url;
    }

    /** The secure id and app UUID the native library holds: none here. */
    public static String getSecureId() {
        return "";
    }

    public static String getAppUuid() {
        return "";
    }

    public static String getDeviceId() {
        return identity.device.DeviceIdManager.getInstance().fetchDeviceId();
    }

    public static String getAppLabel() {
        android.content.Context context = AdSdkManager.getInstance().getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
