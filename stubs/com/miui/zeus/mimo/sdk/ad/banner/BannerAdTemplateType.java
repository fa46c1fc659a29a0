// Stand-in for the MiMo ad SDK's banner template types: picked by the ad's templateType; the layout is the app's mimo_banner_template (the SDK's layouts are not had).
package com.miui.zeus.mimo.sdk.ad.banner;

import com.ex.ppdfk.mig.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        if (info != null) {
            for (BannerAdTemplateType t : values()) {
                if (t.name().equalsIgnoreCase(info.getTemplateType())) {
                    return t;
                }
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return this == TEMPLATE_2 ? 0xFFFFFFFF : 0xFF757575;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return this == TEMPLATE_2;
    }
}
