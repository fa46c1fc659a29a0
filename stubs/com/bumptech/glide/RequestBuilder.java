// Stand-in for Glide's RequestBuilder (see Glide.java): decodes the model off the main thread and hands the result on.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Unlike Glide, nothing is cached, so every load fetches and decodes the model again.
 */
public class RequestBuilder<T> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    final Context context;
    Object model;
    int errorId;
    int placeholderId;
    boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Glide's centerCrop crops the bitmap; here only the view's scale type changes.
     */
    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> error(int resId) {
        this.errorId = resId;
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    public Future<Bitmap> submit() {
        return EXECUTOR.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = decode();
                if (bitmap == null) {
                    throw new IllegalStateException("could not load " + model);
                }
                return bitmap;
            }
        });
    }

    /** Fetches and decodes the model in the background and keeps nothing. */
    public void preload() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    decode();
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide, an earlier load into this view isn't cancelled, so the last one to finish
        // sets the image.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                try {
                    b = decode();
                } catch (Exception ignored) {
                }
                final Bitmap bitmap = b;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes at full size, unlike Glide, which downsamples to the target.
     */
    Bitmap decode() throws Exception {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model == null) {
            return null;
        }
        String s = model.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
        return BitmapFactory.decodeFile(s.startsWith("file://") ? s.substring(7) : s);
    }
}
