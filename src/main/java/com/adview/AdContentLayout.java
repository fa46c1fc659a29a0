package com.adview;

import android.content.Context;
import android.util.AttributeSet;

import com.adwidget.AspectFrameLayout;

/**
 * The popup's content frame: mode 0 keeps the ratio (width / height) it is given; any other mode sizes as laid out.
 */
public class AdContentLayout extends AspectFrameLayout {
    private float ratio;
    private int mode = -1;

    public AdContentLayout(Context context) {
        super(context);
    }

    public AdContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        apply();
    }

    public void setMode(int mode) {
        this.mode = mode;
        apply();
    }

    private void apply() {
        setAspectRatio(mode == 0 ? ratio : 0);
    }
}
