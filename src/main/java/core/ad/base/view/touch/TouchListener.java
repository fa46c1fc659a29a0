package core.ad.base.view.touch;

import android.view.MotionEvent;

/**
 * Told each touch that reaches a TouchFrameLayout.
 */
public interface TouchListener {
    void onTouch(MotionEvent event);
}
