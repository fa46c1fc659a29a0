// Stand-in for the MiMo ad SDK's SplashSkipCountDownView (the splash skip countdown, showing the seconds left): a plain TextView.
package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashSkipCountDownView extends TextView {
    public SplashSkipCountDownView(Context context) {
        super(context);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDown(String seconds) {
        setText(seconds);
    }
}
