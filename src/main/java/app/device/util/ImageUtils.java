/*
 * Tells whether a file is an image by reading only its header and matching the reported MIME type
 * against IMAGE_MIME_TYPES.
 */
package app.device.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {

    public static final String[] IMAGE_MIME_TYPES = new String[]{};

    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType without allocating pixels. outMimeType stays null
        // when the file cannot be decoded, so nothing matches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        for (String imageMimeType : IMAGE_MIME_TYPES) {
            if (TextUtils.equals(options.outMimeType, imageMimeType)) {
                return true;
            }
        }
        return false;
    }
}
