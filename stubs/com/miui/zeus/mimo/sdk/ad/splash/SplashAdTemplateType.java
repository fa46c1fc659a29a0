// Stand-in for the MiMo ad SDK's splash template types: one template, the app's mimo_splash_template (the SDK's layouts are not had).
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.ex.ppdfk.mig.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return R.layout.mimo_splash_template;
    }
}
