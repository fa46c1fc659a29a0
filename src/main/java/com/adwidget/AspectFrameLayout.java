/*
 * Makes the measured height follow the given width divided by a width-to-height ratio, and leaves
 * measuring unchanged when no ratio is set.
 */
package com.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width by an aspect ratio (width / height); none set: as measured.
 */
public class AspectFrameLayout extends FrameLayout {
    private float aspectRatio;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        // Relayout is requested only when the ratio actually changes, avoiding needless passes.
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED width there is no width to scale, so measuring falls through
        // unchanged.
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 720 with ratio 1.5 forces an exact height of 480; the int cast
            // drops any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
