package app.device.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap by scaling it down and back up with filtering (the interstitial's blurred video cover).
 */
public final class FastBlur {
    public static Bitmap blur(Bitmap source) {
        if (source == null || source.getWidth() < 2 || source.getHeight() < 2) {
            return source;
        }
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
