/*
 * Downloads a URL into an "apk" folder under the app's files directory on the shared IO executor,
 * updating status and the downloading flag and notifying the listener as it goes. startDownload
 * sets the path and state on the caller's thread before the background work starts, so the
 * listener already sees filePath in its first callback. A later startDownload on the same task
 * reuses and overwrites these fields.
 */
package app.ad.install;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.device.util.ThreadPools;

/**
 * Downloads one ad's APK into the app's files and reports to its InstallListener: onDownloadPrepared when it starts,
 * onInstallProgress while it runs, onInstallError(task, filePath) when the file is complete (AdClickHandler's callback
 * installs it from there) and onDownloadError on failure.
 */
public class DownloadTask {
    /**
     * The status codes are distinct bits; status stays 0 until startDownload sets it to running.
     */
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public final Context context;
    public InstallListener listener;
    public volatile boolean downloading;
    public volatile int status;
    public String filePath;
    public String packageName;

    public DownloadTask(Context context) {
        // Keeps the application context, which outlives any one activity, so the task can run past
        // the screen that started it.
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void startDownload(final String url, final String packageName) {
        this.packageName = packageName;
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        // The file is named after the package, or after the URL's hash when there is none; for
        // example, package com.x gives apk/com.x.apk, so downloading the same package again
        // overwrites the earlier file.
        filePath = new File(dir, (packageName == null ? String.valueOf(url.hashCode()) : packageName) + ".apk").getAbsolutePath();
        downloading = true;
        status = STATUS_RUNNING;
        if (listener != null) {
            listener.onDownloadPrepared(this);
        }
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    void download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            // Any response code other than 200 fails with that code, and the path is cleared of
            // any file.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code);
                return;
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(filePath);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Progress is reported only when the length is known, since getContentLength
                    // gives -1 otherwise; for example, 4096 of 16384 bytes reports 25.
                    if (total > 0 && listener != null) {
                        listener.onInstallProgress(this, (int) (done * 100 / total));
                    }
                }
            } finally {
                // The file is closed before success is reported, so the installer reads a complete
                // file.
                out.close();
                in.close();
            }
            status = STATUS_SUCCESSFUL;
            downloading = false;
            if (listener != null) {
                listener.onInstallError(this, filePath);
            }
        } catch (Exception e) {
            // Network and file errors are reported with code -1, which is kept apart from HTTP
            // codes.
            fail(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Shared failure path: marks the task failed, removes any partial file, then tells the
     * listener.
     */
    void fail(int code) {
        status = STATUS_FAILED;
        downloading = false;
        deleteFile();
        if (listener != null) {
            listener.onDownloadError(this, code);
        }
    }

    public void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }
}
