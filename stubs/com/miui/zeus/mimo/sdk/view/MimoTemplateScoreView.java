// Stand-in for the MiMo ad SDK's MimoTemplateScoreView (a part of its ad templates; only the type is used): a plain LinearLayout.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateScoreView extends LinearLayout {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
