// Stand-in for the MiMo ad SDK's MimoTemplatePagerIndicatorView (a part of its ad templates; only the type is used): a plain LinearLayout.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplatePagerIndicatorView extends LinearLayout {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
