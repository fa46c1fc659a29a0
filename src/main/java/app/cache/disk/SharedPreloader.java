/*
 * Process-wide PreloadController built from a 100 MB DiskPageCache and a FileDownloader. init
 * creates it once, using double-checked locking on the volatile instance, and getInstance returns
 * null until init has run.
 */
package app.cache.disk;

import android.content.Context;

import app.device.util.DirUtils;

public class SharedPreloader extends PreloadController {
    public static volatile SharedPreloader instance;

    public static SharedPreloader getInstance() {
        return instance;
    }

    public SharedPreloader(PageStore cache, BaseDownloader downloader) {
        super(cache, downloader);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SharedPreloader.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    // 100 MB disk cache
                    DiskPageCache cache = DiskPageCache.open(DirUtils.getInternalSubDir(context, iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 182)), 104857600L);
                    FileDownloader downloader = new FileDownloader(context);
                    instance = new SharedPreloader(cache, downloader);
                }
            }
        }
    }

}
