// Stand-in for the MiMo ad SDK's InterstitialSkipCountDownView (the skip countdown of interstitial templates): a plain TextView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends TextView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
