// Stand-in for the MiMo ad SDK's EventRecordFrameLayout: a FrameLayout that records where the last touch went down and up.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.tracking.TouchPosition;

public class EventRecordFrameLayout extends FrameLayout {
    private final TouchPosition position = new TouchPosition();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static void record(View view, TouchPosition pos, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pos.clickDownX = (int) ev.getX();
            pos.clickDownY = (int) ev.getY();
            pos.rawX = (int) ev.getRawX();
            pos.rawY = (int) ev.getRawY();
            pos.viewWidth = view.getWidth();
            pos.viewHeight = view.getHeight();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            pos.clickUpX = (int) ev.getX();
            pos.clickUpY = (int) ev.getY();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        record(this, position, ev);
        return super.dispatchTouchEvent(ev);
    }

    public TouchPosition getViewEventInfo() {
        return position;
    }
}
