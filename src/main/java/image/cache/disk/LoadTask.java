/*
 * Runs the cache-hit branch of ImageDiskCache.loadFromDisk on an executor thread. The path is
 * looked up in the cache's pathCache when the task runs, not when it is built, so the entry must
 * still be present then; a null path makes new File throw before the try is entered. A missing
 * file, or any Throwable while decoding or logging, leads to onError called directly on this
 * worker thread. A decode that returns null also ends in onError, since getByteCount is called on
 * it.
 */
package image.cache.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.guard.strings.codec.impl.AltStringDecoder;
import app.guard.strings.codec.impl.StringDecoder;
import app.executor.Task;
import app.util2.DebugLog;
import app.util2.MainThread;

import java.io.File;

/**
 * Decodes a cached image file and delivers it to the listener on the main thread.
 */
public class LoadTask extends Task {
    public final ImageDiskCache cache;
    /**
     * The original URL, which is both the pathCache key and the url reported back to the listener.
     */
    public final String key;
    public final ImageDiskCache.Listener listener;

    public LoadTask(ImageDiskCache cache, String key, ImageDiskCache.Listener listener) {
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void doInBackground() {
        if (new File((String) ImageDiskCache.getPathCache(this.cache).get(this.key)).exists()) {
            try {
                String str = AltStringDecoder.decode(new byte[]{}, 177);
                DebugLog.logDebugVerbose(str, AltStringDecoder.decode(new byte[]{}, 6) + ((String) ImageDiskCache.getPathCache(this.cache).get(this.key)));
                final Bitmap bitmap = BitmapFactory.decodeFile((String) ImageDiskCache.getPathCache(this.cache).get(this.key));
                String str2 = AltStringDecoder.decode(new byte[]{}, 13);
                DebugLog.logDebugVerbose(str2, StringDecoder.decode(new byte[]{}, 205) + (bitmap == null));
                String str3 = AltStringDecoder.decode(new byte[]{}, 32);
                DebugLog.logDebugVerbose(str3, StringDecoder.decode(new byte[]{}, 217) + bitmap.getByteCount() + AltStringDecoder.decode(new byte[]{}, 209) + ImageDiskCache.formatSizeOf(bitmap.getByteCount()));
                if (bitmap != null) {
                    MainThread.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Anything onLoaded throws is caught and printed here, so a
                                // listener exception does not reach the main looper.
                                LoadTask.this.listener.onLoaded(LoadTask.this.key, bitmap);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                }
                return;
            } catch (Throwable e) {
                this.listener.onError(this.key, AltStringDecoder.decode(new byte[]{}, 187));
                e.printStackTrace();
                return;
            }
        }
        // A path whose file was deleted ends here, and the stale pathCache entry is left in place.
        this.listener.onError(this.key, StringDecoder.decode(new byte[]{}, 97));
    }
}
