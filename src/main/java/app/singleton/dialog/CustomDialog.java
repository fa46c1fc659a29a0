package app.singleton.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.event.util.DensityUtil;

/**
 * A dialog of the given theme and content layout, sized in dp (a negative size is a LayoutParams constant,
 * -1 match parent, -2 wrap content).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, float heightDp, int layoutId, int style) {
        super(context, style);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthDp > 0 ? DensityUtil.dpToPx(context, widthDp) : (int) widthDp;
            params.height = heightDp > 0 ? DensityUtil.dpToPx(context, heightDp) : (int) heightDp;
            window.setAttributes(params);
        }
    }
}
