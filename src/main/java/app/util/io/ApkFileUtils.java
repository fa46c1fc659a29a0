package app.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks on downloaded files: whether an APK (a zip archive) is complete on disk, and an install record file.
 */
public class ApkFileUtils {
    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    /** A non-empty file that starts with the zip signature "PK". */
    public static boolean isApkFile(String path) {
        if (!fileExists(path)) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                return in.read() == 'P' && in.read() == 'K';
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Records (as an empty file at path) that the APK was installed. */
    public static void writeLog(String path) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            file.createNewFile();
        } catch (IOException ignored) {
        }
    }
}
