// Stand-in for the MiMo ad SDK's interstitial templates (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType): the ad's template type by name.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT(false),
    TEMPLATE_GH(true), TEMPLATE_DEFAULT_GH(true),
    TEMPLATE_CD(true), TEMPLATE_CD_HORIZONTAL(true), TEMPLATE_DEFAULT_CD(true), TEMPLATE_DEFAULT_CD_HORIZONTAL(true);

    private final boolean needsIcon;

    InterstitialTemplateType(boolean needsIcon) {
        this.needsIcon = needsIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        for (InterstitialTemplateType t : values()) {
            if (info != null && t.name().equals(info.getTemplateType())) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needsIcon;
    }
}
