// Stand-in for the Xiaomi ad mediation SDK's template ad loader: hands the load on to the app's TemplateAdLoader.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

import ad.template.loader.TemplateAdLoader;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public final Context context;
    public final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final TemplateAdLoader loader = new TemplateAdLoader();
        loader.load(tagId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(loader, config)));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onTemplateAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
