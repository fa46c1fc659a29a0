// Stand-in for the MiMo ad SDK's advertising-id reader (com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper): no id service here, so no id.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public final class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return null;
    }
}
