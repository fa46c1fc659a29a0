package app.event.util;

import android.content.Context;

import app.device.util2.AdViewUtil;

/**
 * Converts density-independent pixels to pixels for the screen of the given context.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return AdViewUtil.dipToPx(context, dp);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
