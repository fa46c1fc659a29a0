/*
 * Deletes app storage directories by routing every clear method through deleteRecursively, which
 * empties a directory depth-first and then removes the directory itself. clearAll clears these in
 * order: the internal cache, the external cache, two directories whose paths are built from
 * decoded strings around the package name, and the files directory, followed by each
 * caller-supplied path. Per-entry failures are logged and swallowed, so no method reports whether
 * anything was actually removed.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import common.strings.StringCipher;
import common.strings.StringDecoder;

/**
 * 传入不同的参数清除缓存
 */
public class CacheCleaner {

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * @param context context
     */
    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除本应用内部文件(/data/data/com.xxx.xxx/files)
     * @param context context
     */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清除本应用包名下的指定目录
     * @param context context
     */
    public static void clearDataDir(Context context) {
        // The path is a decoded prefix, the package name and a decoded suffix; if it is missing or
        // not a directory, deleteRecursively does nothing.
        String path = StringDecoder.decode(new byte[]{}, 195) + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, 220);
        deleteRecursively(new File(path));
    }

    /**
     * 清除外部cache下的内容
     * @param context context
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state string equals the decoded
        // value; otherwise the call does nothing.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 140))) {
            File file = context.getExternalCacheDir();
            deleteRecursively(file);
        }
    }

    /**
     * 清除自定义路径(如sd卡下面的目录)
     * @param filePath 路径
     */
    public static void clearPath(String filePath) {
        deleteRecursively(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     * @param context context
     * @param filePath  路径
     */
    public static void clearAll(Context context, String... filePath) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDataDir(context);
        clearLegacyDir(context);
        clearFilesDir(context);

        // With no extra paths the varargs array is empty and the loop does nothing.
        for (String s : filePath) {
            clearPath(s);
        }

    }

    /**
     * 递归删除文件
     */
    public static void deleteRecursively(File file) {
        // A plain file is never deleted here: null, missing paths and non-directories all return
        // at once, so clearPath on a single file has no effect.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        for (File f : file.listFiles()) {
            Log.i(StringCipher.decode(new byte[]{}, 34), StringCipher.decode(new byte[]{}, 62) + f.getPath());
            try {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    boolean result = f.delete();
                    Log.i(StringCipher.decode(new byte[]{}, 114), StringCipher.decode(new byte[]{}, 112) + result);
                }
            } catch (Exception e) {
                // Catching per entry lets the loop move on to the remaining siblings after one
                // failure.
                Log.i(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 185) + e.toString());
            }
        }
        // This runs last because File.delete removes only empty directories; if any child
        // survived, it returns false and the directory stays.
        file.delete();  //删除目录本身
    }

    /**
     * 清除本应用包名下的另一个指定目录
     * @param context context
     */
    public static void clearLegacyDir(Context context) {
        String path = StringDecoder.decode(new byte[]{}, 235) + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, 114);
        deleteRecursively(new File(path));
    }
}
