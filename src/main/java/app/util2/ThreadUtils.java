/*
 * Runs a Runnable on the main thread, directly when already there, or otherwise by handing it to
 * MainThread.post.
 */
package app.util2;

import android.os.Looper;

/**
 * 运行在UI线程的工具类
 */

public class ThreadUtils {
    /**
     * 运行在UI线程里面
     *
     * @param r 可执行对象
     */
    public static void runOnUiThread(Runnable r) {
        //如果在主线程中就直接运行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThread.post(r);
        }
    }
}
