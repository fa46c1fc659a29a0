// Stand-in for the MiMo ad SDK's ClickEventType: what a click on an area does (the SDK's server-side click rules are not had, so every area takes the default action).
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    public static ClickEventType typeOf(ClickAreaType area, Object adInfo) {
        return DEFAULT;
    }
}
