/*
 * Resolves app storage directories, creating each one on first use and returning its absolute
 * path. One sits under the external files directory with a fixed decoded name; the other sits
 * under internal files with a caller-given name.
 */
package app.device.util;

import android.content.Context;

import codec.strings.StringDecoder;

import java.io.File;

/**
 * @see Context
 */
public final class DirUtils {

    /**
     * @see Context#getExternalFilesDir(String)
     */
    public static String getExternalDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        File directory = new File(externalFilesDir.getAbsolutePath(),
                StringDecoder.decode(new byte[]{}, 212));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /**
     * files目录下子目录.
     */
    public static String getInternalSubDir(Context context, String name) {
        // mkdirs creates every missing level, so a name with path separators yields nested
        // directories.
        File directory = new File(context.getFilesDir(), name);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }
}
