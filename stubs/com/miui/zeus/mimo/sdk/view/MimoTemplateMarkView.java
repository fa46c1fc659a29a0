// Stand-in for the MiMo ad SDK's MimoTemplateMarkView (a part of its ad templates; only the type is used): a plain LinearLayout.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateMarkView extends LinearLayout {
    public MimoTemplateMarkView(Context context) {
        super(context);
    }

    public MimoTemplateMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplateMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
