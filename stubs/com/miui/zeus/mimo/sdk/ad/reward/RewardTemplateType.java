// Stand-in for the MiMo ad SDK's reward video templates (com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType): the ad's template type by name.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT(false), TEMPLATE_6(true), TEMPLATE_6_HORIZONTAL(true);

    private final boolean needsIcon;

    RewardTemplateType(boolean needsIcon) {
        this.needsIcon = needsIcon;
    }

    public static RewardTemplateType typeOf(BaseAdInfo info) {
        for (RewardTemplateType t : values()) {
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
