// Stand-in for the MiMo ad SDK's EventRecordRelativeLayout: a RelativeLayout that records where the last touch went down and up.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ads.tracking.TouchPosition;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final TouchPosition position = new TouchPosition();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventRecordFrameLayout.record(this, position, ev);
        return super.dispatchTouchEvent(ev);
    }

    public TouchPosition getViewEventInfo() {
        return position;
    }
}
