// Stand-in for the Xiaomi ad mediation SDK's template ad loader: no ad server, so a load answers "no ad".
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMNoFill;

import java.util.List;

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

    public void load(MMAdConfig config, final TemplateAdListener listener) {
        MMNoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onTemplateAdLoadError(MMNoFill.error(tagId));
            }
        });
    }
}
