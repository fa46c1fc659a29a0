// Stand-in for the MiMo ad SDK's ClickAreaType: the part of an ad view that was clicked.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE, TYPE_SUMMARY, TYPE_BUTTON, TYPE_OTHER, TYPE_ADMARK, TYPE_FORWARD, TYPE_BRAND, TYPE_COUNTDOWN, TYPE_VIDEO, TYPE_ICON;

    public String getDescribe() {
        return name().substring(5).toLowerCase();
    }

    public String getTag() {
        return name();
    }

    public static ClickAreaType typeOf(String describe) {
        for (ClickAreaType t : values()) {
            if (t.getDescribe().equals(describe) || t.name().equals(describe)) {
                return t;
            }
        }
        return null;
    }
}
