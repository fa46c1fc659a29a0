// Stand-in for the MiMo ad SDK's HandGuideBtn (the animated button of its templates): a plain TextView.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandGuideBtn extends TextView {
    public HandGuideBtn(Context context) {
        super(context);
    }

    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandGuideBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
