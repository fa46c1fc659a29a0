/*
 * Downloads images over HTTP, shrinks them, stores the result as files in an app-private directory
 * and serves later requests for the same URL from those files. loadImage sends each URL one of
 * three ways: an indexed, decodable file is decoded by a LoadTask on the task executor; a URL
 * already being fetched just adds its listener to pendingCallbacks; anything else is fetched with
 * the shared OkHttp client. The response is measured with a bounds-only decode, then either
 * downsampled and recompressed through compressBitmap or, if small, written unchanged; both paths
 * end in writeToDiskCache, which records the URL-to-path mapping in pathCache. notifyBitmapLoaded
 * and dispatchFailure post the outcome to the main thread for the URL's waiting listeners, then
 * drop the URL from pendingCallbacks so a later call starts afresh.
 */
package image.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.guard.strings.codec.impl.AltStringDecoder;
import app.guard.strings.codec.impl.StringDecoder;
import app.executor.TaskExecutor;
import app.singleton.SingletonBase;
import app.util2.DebugLog;
import app.sdk.lib.common.util.FileNames;
import app.util2.MainThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * Callers obtain the instance from getDefault, which asks the base class's getInstance for this
 * class and casts the result.
 */
public class ImageDiskCache extends SingletonBase {
    /**
     * One client serves every download; requests are enqueued on it asynchronously, so its
     * callbacks run on OkHttp worker threads, not on the caller's thread.
     */
    public OkHttpClient client;
    /**
     * Maps the original, unencoded URL to the absolute path of its cached file. The capacity of
     * 500 counts entries, because the default LruCache size of each entry is 1; evicting an entry
     * only forgets the path, and the file itself stays on disk.
     */
    public LruCache<String, String> pathCache;
    /**
     * Keyed by the original URL; a present key means a download for it is in flight, and its set
     * holds every listener waiting on that download. removePending deletes the key once a result
     * or failure has been delivered.
     */
    public ConcurrentHashMap<String, Set<Listener>> pendingCallbacks;

    /**
     * onLoaded always runs on the main thread. onError runs there when it comes from
     * dispatchFailure or notifyBitmapLoaded, but on the calling or executor thread when it comes
     * from loadFromDisk or LoadTask.
     */
    public interface Listener {
        void onError(String url, String message);

        void onLoaded(String url, Bitmap bitmap);
    }

    @Deprecated
    public ImageDiskCache() {
        this.client = new OkHttpClient();
        this.pathCache = new LruCache<>(500);
        this.pendingCallbacks = new ConcurrentHashMap<>();
        // Created and discarded; has no effect.
        new LruCache<>(500);
    }

    public static ImageDiskCache getDefault() {
        return (ImageDiskCache) getInstance(ImageDiskCache.class);
    }

    /**
     * The pattern is compiled anew on each call and used with find, so a match anywhere in the
     * segment, not across the whole segment, makes loadImage URL-encode it.
     */
    public boolean needsEncoding(String unescaped) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 250));
        return pattern.matcher(unescaped).find();
    }

    /**
     * A URL counts as cached only when pathCache has a path for it and that file still decodes to
     * a bitmap, so a deleted or corrupt file sends loadImage back to the network. The check
     * performs a full decode whose bitmap is discarded, and LoadTask then decodes the file again.
     */
    public final boolean isCached(String url) {
        return this.pathCache.get(url) != null && BitmapFactory.decodeFile(this.pathCache.get(url)) != null;
    }

    /**
     * An indexed URL is decoded off the calling thread by a LoadTask through the executor's
     * executeCached. Without an index entry, the listener's onError is called at once on the
     * calling thread.
     */
    public final void loadFromDisk(final String url, Listener listener) {
        LruCache<String, String> cache = this.pathCache;
        if (cache != null && cache.get(url) != null) {
            LoadTask diskTask = new LoadTask(this, url, listener);
            TaskExecutor.getInstance().executeCached(diskTask);
            return;
        }
        listener.onError(url, AltStringDecoder.decode(new byte[]{}, 175));
    }

    /**
     * Does nothing unless the URL is pending. The listener set is read inside the posted runnable
     * on the main thread, so listeners that joined after this call are told as well. The set is
     * then cleared and the key removed, so the next loadImage for this URL starts a new download.
     */
    public final void dispatchFailure(final String url, final String error) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Listener> listeners = ImageDiskCache.this.pendingCallbacks.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (Listener l : listeners) {
                            l.onError(url, error);
                        }
                        listeners.clear();
                    }
                    ImageDiskCache.this.removePending(url);
                }
            });
        }
    }

    /**
     * Each listener gets its own mutable RGB_565 copy. A null copy, or an exception while copying
     * or inside onLoaded, reports onError to that listener only, and the loop moves on to the
     * rest. After the loop the passed bitmap is recycled, so callers must not use it afterwards;
     * three listeners mean three copies and one recycle. If the set is empty, the bitmap is left
     * unrecycled.
     */
    public final void notifyBitmapLoaded(final String url, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Listener> listeners = ImageDiskCache.this.pendingCallbacks.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (Listener mListener : listeners) {
                            try {
                                // Each listener gets its own copy; the original is recycled afterwards
                                Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copyBitmap != null) {
                                    mListener.onLoaded(url, copyBitmap);
                                } else {
                                    mListener.onError(url, StringDecoder.decode(new byte[]{}, 63));
                                }
                            } catch (Exception e) {
                                mListener.onError(url, AltStringDecoder.decode(new byte[]{}, 100));
                            }
                        }
                        listeners.clear();
                        Bitmap bitmap2 = bitmap;
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    ImageDiskCache.this.removePending(url);
                }
            });
        }
    }

    /**
     * writeToDiskCache calls this before every write, so the wipe below runs whenever pathCache is
     * empty, including before the first write after the index was created.
     */
    public final void prepareDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        } else if (this.pathCache.size() == 0) {
            // Nothing is indexed in memory, so files left from an earlier run are removed
            File[] oldFiles = directory.listFiles();
            // File.delete removes only files and empty directories, so a non-empty subdirectory
            // survives. A null from listFiles, which signals an I/O error, skips the wipe.
            if (oldFiles != null && oldFiles.length > 0) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
        }
    }

    /**
     * getDir with mode 0 returns the app-private directory of that name, creating it if needed.
     * The URL is indexed only after write, flush and close have all succeeded. An IOException is
     * logged and leaves pathCache as it was, so the URL stays uncached and the next request
     * downloads again.
     */
    public final void writeToDiskCache(Context context, String url, byte[] rawContent) {
        File directory = context.getDir(StringDecoder.decode(new byte[]{}, 232), 0);
        prepareDirectory(directory);
        try {
            String fileName = FileNames.fromUrl(url);
            File file = new File(directory.getAbsolutePath(), fileName);
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 32), AltStringDecoder.decode(new byte[]{}, 147) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(rawContent);
            DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 49) + formatSize(file.length()));
            fos.flush();
            fos.close();
            this.pathCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            String message = AltStringDecoder.decode(new byte[]{}, 169) + e.getMessage();
            DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 236), message);
        }
    }

    /**
     * Each call takes exactly one branch: a decodable cached file, a download already in flight
     * for the same URL, or a new download. All listener bookkeeping is keyed by the URL exactly as
     * passed in; only the HTTP request itself uses the re-encoded form.
     */
    public void loadImage(final Context context, final String url, final Listener listener) {
        String encodedUrl = url;
        if (isCached(url)) {
            String str2 = StringDecoder.decode(new byte[]{}, 152) + url;
            DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 250), str2);
            loadFromDisk(url, listener);
        } else if (this.pendingCallbacks.containsKey(url)) {
            String str3 = StringDecoder.decode(new byte[]{}, 119) + url;
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 33), str3);
            Set<Listener> existing = this.pendingCallbacks.get(url);
            if (existing == null) {
                existing = new HashSet<>();
            }
            existing.add(listener);
        } else {
            try {
                // Only the last path segment is URL-encoded, and only when it needs it
                int lastSlashIndex = url.lastIndexOf(AltStringDecoder.decode(new byte[]{}, 244)) + 1;
                // When the separator is absent, lastIndexOf gives -1, the index becomes 0 and the
                // URL is requested unchanged. URLEncoder form-encodes the segment, so a space, for
                // example, becomes a plus sign.
                if (lastSlashIndex > 0) {
                    String fileName = url.substring(lastSlashIndex);
                    String encodedName = needsEncoding(fileName) ? URLEncoder.encode(fileName, AltStringDecoder.decode(new byte[]{}, 64)) : fileName;
                    encodedUrl = url.substring(0, lastSlashIndex) + encodedName;
                }
                Request request = new Request.Builder().get().url(encodedUrl).build();
                DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 233) + url);
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 96) + encodedUrl);
                Set<Listener> set = new HashSet<>();
                set.add(listener);
                // The set is registered before the call is enqueued, so even a fast response or
                // failure finds it. The key is the original url, the same key pathCache uses, not
                // encodedUrl.
                this.pendingCallbacks.put(url, set);
                this.client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e3) {
                        // Network errors such as timeouts or refused connections arrive here on an
                        // OkHttp thread; dispatchFailure moves the report to the main thread.
                        dispatchFailure(url, StringDecoder.decode(new byte[]{}, 184) + e3.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // This runs on an OkHttp worker thread, so the blocking decodes, file
                        // writes and Glide's Future.get below do not block the main thread. The
                        // whole body is read into memory, and any Throwable, including one from a
                        // null body, ends in dispatchFailure through the outer catch.
                        try {
                            byte[] rawContent = response.body().bytes();
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, only outWidth and outHeight are filled
                            // and no pixels are allocated; the sample-size calculation needs those
                            // dimensions.
                            opts.inJustDecodeBounds = true;
                            ByteArrayInputStream bais = new ByteArrayInputStream(rawContent);
                            BitmapFactory.decodeStream(bais, null, opts);
                            bais.close();
                            // Rough count of 80 KB blocks beyond the first, after sampling
                            int estimatedSize = rawContent.length / 81920 - 1;
                            // A width of -1 leaves only the 262144-pixel budget. For a 2000x1500
                            // image, 3000000 / 262144 is about 11.44, whose square root is about
                            // 3.38; that rounds up to 4, already a power of two, so the image is
                            // decoded at 500x375, which is 187500 pixels.
                            int sampleSize = ImageDiskCache.calculatePowerOfTwoSampleSize(opts, -1, 262144);
                            opts.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // With sampling, the byte length is first divided by the pixel
                                // reduction. For 400000 bytes at sample size 4: 400000 / 16 =
                                // 25000, 25000 / 81920 = 0, minus 1 gives -1. Without sampling,
                                // the same bytes would give 4 - 1 = 3.
                                estimatedSize = rawContent.length / (sampleSize * sampleSize) / 81920 - 1;
                            }
                            String string = AltStringDecoder.decode(new byte[]{}, 36);
                            DebugLog.logDebugVerbose(string, AltStringDecoder.decode(new byte[]{}, 181) + ImageDiskCache.formatSizeOf(rawContent.length));
                            if (estimatedSize > 1) {
                                String string2 = StringDecoder.decode(new byte[]{}, 86);
                                DebugLog.logDebugVerbose(string2, StringDecoder.decode(new byte[]{}, 9) + opts.inSampleSize);
                            }
                            opts.inJustDecodeBounds = false;
                            // Recompression runs when any downsampling is needed or, at sample
                            // size 1, when the raw bytes are at least 81920 (81920 / 81920 - 1 =
                            // 0). Only an image that fits the pixel budget and is under 80 KB
                            // takes the else branch and is stored exactly as downloaded.
                            if (sampleSize >= 2 || estimatedSize >= 0) {
                                ByteArrayInputStream scaledStream = new ByteArrayInputStream(rawContent);
                                Bitmap scaledBitmap = BitmapFactory.decodeStream(scaledStream, null, opts);
                                scaledStream.close();
                                if (scaledBitmap != null) {
                                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 0), AltStringDecoder.decode(new byte[]{}, 143));
                                    // compressBitmap writes the recompressed bytes to disk and
                                    // indexes them. Its returned bitmap is not used here, so
                                    // listeners receive scaledBitmap, which notifyBitmapLoaded
                                    // recycles after copying.
                                    ImageDiskCache.this.compressBitmap(context, 90, url, scaledBitmap);
                                    if (scaledBitmap != null) {
                                        ImageDiskCache.this.notifyBitmapLoaded(url, scaledBitmap);
                                        return;
                                    }
                                }
                            } else {
                                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 101));
                                writeToDiskCache(context, url, rawContent);
                                String string3 = StringDecoder.decode(new byte[]{}, 204);
                                DebugLog.logDebugVerbose(string3, StringDecoder.decode(new byte[]{}, 108) + ImageDiskCache.this.pathCache.get(url));
                                // If the write failed, pathCache has no entry, so new File(null)
                                // throws NullPointerException and the outer catch reports it
                                // through dispatchFailure.
                                File file = new File(ImageDiskCache.this.pathCache.get(url));
                                String string4 = StringDecoder.decode(new byte[]{}, 78);
                                DebugLog.logDebugVerbose(string4, file.exists() + StringDecoder.decode(new byte[]{}, 241) + ImageDiskCache.this.pathCache.get(url) + StringDecoder.decode(new byte[]{}, 30) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(ImageDiskCache.this.pathCache.get(url)) == null) {
                                    DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 11), AltStringDecoder.decode(new byte[]{}, 239));
                                    ImageDiskCache.decodeBitmap(rawContent);
                                }
                                // The bitmap for delivery is decoded from the in-memory bytes at
                                // full resolution, not from the written file.
                                ByteArrayInputStream bais2 = new ByteArrayInputStream(rawContent);
                                Bitmap hBitmap = BitmapFactory.decodeStream(bais2);
                                bais2.close();
                                if (hBitmap != null) {
                                    ImageDiskCache.this.notifyBitmapLoaded(url, hBitmap);
                                    return;
                                }
                                // Last resort: let Glide fetch and decode the image
                                Future<Bitmap> hFeture = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap aHighBitmap = null;
                                try {
                                    // Future.get blocks this OkHttp thread until Glide has fetched
                                    // and decoded the original URL. Any failure is printed and
                                    // leaves aHighBitmap null, which falls through to
                                    // dispatchFailure.
                                    aHighBitmap = hFeture.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                if (aHighBitmap != null) {
                                    ImageDiskCache.this.notifyBitmapLoaded(url, aHighBitmap);
                                    return;
                                }
                            }
                            // Reached when neither branch produced a bitmap.
                            ImageDiskCache.this.dispatchFailure(url, StringDecoder.decode(new byte[]{}, 25));
                        } catch (Throwable th) {
                            th.printStackTrace();
                            ImageDiskCache.this.dispatchFailure(url, AltStringDecoder.decode(new byte[]{}, 98) + th.getMessage());
                        }
                    }
                });
            } catch (Throwable th) {
                dispatchFailure(url, StringDecoder.decode(new byte[]{}, 123) + th.getMessage());
            }
        }
    }

    /**
     * Chooses the unit by binary thresholds and divides accordingly. For example, 1536 is at least
     * 1024 and below 1048576, so it shows as 1536 / 1024 = 1.5 in df's pattern, followed by the
     * second suffix. Zero returns a fixed string, and negative sizes fall into the first branch.
     */
    public static String formatSize(long sizeParam) {
        String retStr;
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 207));
        String zero = AltStringDecoder.decode(new byte[]{}, 195);
        if (sizeParam == 0) {
            return zero;
        }
        if (sizeParam < 1024) {
            retStr = df.format((double) sizeParam) + AltStringDecoder.decode(new byte[]{}, 115);
        } else if (sizeParam < 1048576) {
            retStr = df.format(sizeParam / 1024.0d) + AltStringDecoder.decode(new byte[]{}, 167);
        } else if (sizeParam < 1073741824) {
            retStr = df.format(sizeParam / 1048576.0d) + AltStringDecoder.decode(new byte[]{}, 145);
        } else {
            retStr = df.format(sizeParam / 1.073741824E9d) + AltStringDecoder.decode(new byte[]{}, 91);
        }
        return retStr;
    }

    public static String formatSizeOf(long size) {
        return formatSize(size);
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Opaque bitmaps are stored as JPEG with falling quality and bitmaps with an alpha channel as
     * PNG; either way the bytes go to writeToDiskCache under mUrl. The returned bitmap is the
     * input, or the downsampled RGB_565 decode when the PNG branch had to shrink it.
     */
    public final Bitmap compressBitmap(Context mContext, int mSamplingRate, String mUrl, Bitmap mtempBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (!mtempBitmap.hasAlpha()) {
            DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 174));
            // Compresses once at quality 90, then lowers quality by 5 while the output exceeds 80 KB
            for (; baos.toByteArray().length > 81920 && mSamplingRate > 5 || mSamplingRate == 90; mSamplingRate -= 5) {
                baos.reset();
                mtempBitmap.compress(Bitmap.CompressFormat.JPEG, mSamplingRate, baos);
            }
        } else {
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 128), AltStringDecoder.decode(new byte[]{}, 67));
            // PNG is lossless, so the quality value has no effect on its output.
            mtempBitmap.compress(Bitmap.CompressFormat.PNG, mSamplingRate, baos);
            if (baos.toByteArray().length > 81920) {
                // Still too large: decode a downsampled RGB_565 copy and compress that instead
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 234) + formatSize(baos.toByteArray().length));
                BitmapFactory.Options options3 = new BitmapFactory.Options();
                options3.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options3);
                // The budget here is 65536 pixels. An 800x600 image gives 480000 / 65536, about
                // 7.32, whose square root is about 2.71; that rounds up to 3 and then to the power
                // of two 4, so the image is decoded at 200x150.
                options3.inSampleSize = calculatePowerOfTwoSampleSize(options3, -1, 65536);
                options3.inJustDecodeBounds = false;
                options3.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap tmp = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options3);
                mtempBitmap = tmp;
                baos.reset();
                tmp.compress(Bitmap.CompressFormat.PNG, mSamplingRate, baos);
            }
        }
        try {
            // writeToDiskCache handles its own IOException, so the catch here only covers closing
            // the stream.
            writeToDiskCache(mContext, mUrl, baos.toByteArray());
            baos.close();
            return mtempBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mtempBitmap;
    }

    /**
     * These static helpers forward to instance members for other classes in the package; LoadTask,
     * for example, reads pathCache through getPathCache.
     */
    public static void notifyFailed(ImageDiskCache it, String url, String error) {
        it.dispatchFailure(url, error);
    }

    public static LruCache getPathCache(ImageDiskCache it) {
        return it.pathCache;
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageDiskCache it) {
        return it.pendingCallbacks;
    }

    public static void notifyBitmapLoadedFor(ImageDiskCache it, String x1, Bitmap x2) {
        it.notifyBitmapLoaded(x1, x2);
    }

    public static void writeToDiskCacheFor(ImageDiskCache it, Context x1, String x2, byte[] x3) {
        it.writeToDiskCache(x1, x2, x3);
    }

    public static Bitmap compressBitmapFor(ImageDiskCache it, Context x1, int x2, String x3, Bitmap x4) {
        return it.compressBitmap(x1, x2, x3, x4);
    }

    public static void removePendingFor(ImageDiskCache it, String x1) {
        it.removePending(x1);
    }

    /**
     * mRequestHeight acts as a pixel-count budget and mRequestWidth as a minimum side length, and
     * -1 switches either off. The lower bound is the smallest factor that brings width times
     * height within the budget, ceil(sqrt(w*h/budget)). The upper bound is how many times the side
     * fits into the shorter dimension, or 128 when unset. The lower bound wins when the two
     * conflict, and with both off the result is 1. For example, side 100 on a 450x300 image with
     * no budget gives min(4, 3) = 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options mOptions, int mRequestWidth, int mRequestHeight) {
        double width = mOptions.outWidth;
        double height = mOptions.outHeight;
        int myminsamplesize;
        if (mRequestHeight == -1) {
            myminsamplesize = 1;
        } else {
            myminsamplesize = (int) Math.ceil(Math.sqrt(width * height / mRequestHeight));
        }
        int myhightsamplesize;
        if (mRequestWidth == -1) {
            myhightsamplesize = 128;
        } else {
            double side = mRequestWidth;
            myhightsamplesize = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        if (myhightsamplesize < myminsamplesize) {
            return myminsamplesize;
        }
        if (mRequestHeight == -1 && mRequestWidth == -1) {
            return 1;
        }
        return mRequestWidth == -1 ? myminsamplesize : myhightsamplesize;
    }

    /**
     * Results up to 8 are rounded up to a power of two (3 becomes 4, 5 becomes 8); larger ones are
     * rounded up to a multiple of 8 (9 becomes 16, 17 becomes 24). A result of 0 becomes 1.
     */
    public static int calculatePowerOfTwoSampleSize(BitmapFactory.Options mOptions, int mRequestWidth, int mRequestHeight) {
        int insamplesize = calculateInSampleSize(mOptions, mRequestWidth, mRequestHeight);
        if (insamplesize <= 8) {
            int insample = 1;
            while (insample < insamplesize) {
                insample <<= 1;
            }
            return insample;
        }
        return ((insamplesize + 7) / 8) * 8;
    }

    /**
     * Decodes at full size with no sampling and returns null when the bytes are not a decodable
     * image. The SoftReference is dereferenced at once, so the caller holds the bitmap strongly.
     */
    public static Bitmap decodeBitmap(byte[] mRawContent) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        InputStream bais = new ByteArrayInputStream(mRawContent);
        Bitmap aHighBitmap = new SoftReference<>(BitmapFactory.decodeStream(bais, null, opts)).get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return aHighBitmap;
    }
}
