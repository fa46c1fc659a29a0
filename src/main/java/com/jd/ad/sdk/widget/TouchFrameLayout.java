/*
 * A FrameLayout that hands each dispatched touch event to an optional TouchListener before normal
 * dispatch, so the listener sees events even when a child consumes them, without changing how they
 * are routed.
 */
package com.jd.ad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import core.ad.base.view.touch.TouchListener;

/**
 * 包含点击事件的FrameLayout
 */
public class TouchFrameLayout extends FrameLayout {

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Null by default; while null, dispatch works exactly as in a plain FrameLayout.
     */
    public TouchListener touchListener;

    public void setTouchPositionListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // Called first, so the listener gets the event before any child does.
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
