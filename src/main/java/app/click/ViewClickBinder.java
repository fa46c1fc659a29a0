package app.click;

import android.view.View;

/**
 * Sets a click listener on a view that may be missing from its template.
 */
public class ViewClickBinder {
    public static void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
