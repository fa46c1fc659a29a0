/*
 * Runs as a WorkManager job that fetches one URL over HTTP into a file and reports on the default
 * EventBus. doWork reads its inputs, opens the connection, rejects any status outside 2xx, streams
 * the body to disk while posting a running event for each chunk, then posts a notification and a
 * done event. Any exception posts a failed event carrying the exception text instead of a status
 * code.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.notification.NotificationHelper;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

/**
 * Downloads one file for DownloadManager2: the URL into the target folder, telling its listener through TaskEvents.
 */
public class DownloadWorker extends Worker {
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * Applied separately to connecting and to each blocking read, so a stalled transfer fails
     * after 15 seconds with no data, not after 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data in = getInputData();
        String url = in.getString(ByteStringDecoder.decode(new byte[]{}, 219));
        String dir = in.getString(StringDecoder.decode(new byte[]{}, 28));
        // A missing task id reads as 0.
        long taskId = in.getLong(StringDecoder.decode(new byte[]{}, 117), 0);
        String fileName = in.getString(ByteStringDecoder.decode(new byte[]{}, 115));
        // With no file name the task id names the file, e.g. task 42 writes dir/42;
        // FileOutputStream overwrites any file already there.
        File file = new File(dir, TextUtils.isEmpty(fileName) ? String.valueOf(taskId) : fileName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // Only 2xx counts as success; a 404, for example, posts a failed event carrying 404
            // and the server's reason text.
            if (code < 200 || code >= 300) {
                EventBus.getDefault().post(new TaskEvent(taskId, STATUS_FAILED, code, conn.getResponseMessage()));
                return Result.failure();
            }
            long read = 0;
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // The loop ends when read returns -1 at end of stream. Each chunk of up to 8192
                // bytes posts the running total, e.g. a 20000-byte body read in full buffers posts
                // 8192, 16384, 20000.
                for (int n; (n = is.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    read += n;
                    EventBus.getDefault().post(new TaskEvent(taskId, STATUS_RUNNING, code, read));
                }
            }
            // Try-with-resources has closed both streams by now, so the file is complete before
            // the notification and the done event go out.
            NotificationHelper.getInstance(getApplicationContext()).notifyFinished(taskId, url, file);
            EventBus.getDefault().post(new TaskEvent(taskId, STATUS_DONE, code, read));
            return Result.success();
        } catch (Exception e) {
            EventBus.getDefault().post(new TaskEvent(taskId, STATUS_FAILED, String.valueOf(e)));
            return Result.failure();
        } finally {
            // conn stays null when the URL or the connection could not be created.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
