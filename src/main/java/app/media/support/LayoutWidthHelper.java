package app.media.support;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures a view again once its parent has laid it out (a custom ad view added before its parent had a size).
 */
public class LayoutWidthHelper {
    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.requestLayout();
            }
        });
    }
}
