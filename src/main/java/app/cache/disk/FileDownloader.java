/*
 * Downloads URLs to local files on a fixed pool of four worker threads and reports each outcome
 * through the inherited listener. download drops a URL that is already in flight, a request whose
 * Wi-Fi-only flag is set while not on Wi-Fi, and an empty destination. Otherwise it records the
 * URL in the shared pending set and queues a DownloadTask. The task makes the HTTP request,
 * streams the body to the destination file, clears the URL from pending and calls notifySuccess or
 * notifyError with reason -1. Because worker threads and callers both touch pending, it is a
 * synchronized set.
 */
package app.cache.disk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.cache.model.HttpClient;
import app.cache.model.HttpResponse;
import app.device.util.Logger;
import app.device.util.TimeUtils;
import app.util.io.IoUtils;
import app.util.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends BaseDownloader {
    /**
     * Passed as the second argument of the doRequest call; its value is three times
     * TimeUtils.MINUTE.
     */
    public static final int SIZE_LIMIT = TimeUtils.MINUTE * 3;
    public Context context;
    public ExecutorService executor;
    /**
     * URLs queued or running; while a URL is here, further download calls for it are ignored.
     */
    public Set<String> pending;

    public FileDownloader(Context context) {
        this.executor = Executors.newFixedThreadPool(4);
        this.pending = Collections.synchronizedSet(new HashSet<String>());
        // Keeps the application context rather than the caller's, so the downloader does not hold
        // on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(String path, String saveTo, boolean justWifi) {
        // With justWifi false the network check is skipped; with justWifi true on a mobile
        // connection nothing is queued and no callback fires.
        if (!this.pending.contains(path) && (!justWifi || NetworkUtils.isWifi(this.context))) {
            if (!TextUtils.isEmpty(saveTo)) {
                // Added before queuing, so a second call for the same URL arriving while the task
                // still waits in the pool is dropped.
                this.pending.add(path);
                this.executor.execute(new DownloadTask(path, saveTo));
            }
        }
    }

    public class DownloadTask implements Runnable {
        public String path;
        public String saveTo;

        public DownloadTask(String path, String saveTo) {
            this.path = path;
            this.saveTo = saveTo;
        }

        @Override
        public void run() {
            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.doRequest(HttpRequest.a(this.path), SIZE_LIMIT);
            // A null response and a non-success status are both treated as failure; only the log
            // message differs.
            if (response == null || !response.isSuccess()) {
                if (response == null) {
                    Logger.error(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 250), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 159));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    Logger.error(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 116), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 167) + response.getStatusCode() + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 198) + this.path);
                } else {
                    Logger.error(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 249), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 110) + response.getStatusCode() + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 190) + response.getMessage() + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 245) + this.path);
                }
                // Removed before notifying, so a listener that retries the same URL from its
                // callback is not filtered out as pending.
                FileDownloader.this.pending.remove(this.path);
                FileDownloader.this.notifyError(this.path, -1);
                return;
            }
            InputStream in = response.getBody();
            if (in != null) {
                FileOutputStream fos = null;
                try {
                    // API 26 and later use Files.copy, replacing any existing file; older versions
                    // lack java.nio.file and use a manual copy loop.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Files.copy(in, Paths.get(this.saveTo), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        byte[] readBuf = new byte[8192];
                        fos = new FileOutputStream(this.saveTo);
                        while (true) {
                            // Reads at most 1024 bytes per call; -1 marks end of stream, and each
                            // chunk is written with its actual length.
                            int readLen = in.read(readBuf, 0, 1024);
                            if (readLen == -1) {
                                break;
                            }
                            fos.write(readBuf, 0, readLen);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 154), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 33) + e.getMessage() + iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 35) + this.path);
                    // The finally block runs after this notifyError and return, so the streams
                    // close and the URL leaves pending only after the listener has been told.
                    FileDownloader.this.notifyError(this.path, -1);
                    return;
                } finally {
                    // Both streams are closed whether the copy succeeded or threw.
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly(in);
                    // Removal happens only when the set is non-empty, on the success path and
                    // after a copy exception alike.
                    if (FileDownloader.this.pending != null && !FileDownloader.this.pending.isEmpty()) {
                        FileDownloader.this.pending.remove(this.path);
                    }
                }
            }
            // Reports the requested URL, not the destination path, to the listener.
            FileDownloader.this.notifySuccess(this.path);
        }
    }

}
