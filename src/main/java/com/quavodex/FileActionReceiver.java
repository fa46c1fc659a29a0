/*
 * Handles a broadcast about a downloaded file on the main thread. It looks up the file for the
 * intent's task id, and for one matching action it optionally opens the file, then cancels both
 * the notification and the download task.
 */
package com.quavodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.worker.DownloadManager2;
import app.notification.NotificationHelper;
import app.util2.FileOpener;
import app.util2.MainThread;
import app.support.text.codec.decode.ByteStringDecoder;
import app.support.text.codec.decode.TextDecoder;

import java.io.File;

public class FileActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The intent is read inside the posted Runnable, which is why context and intent are final
        // captures.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String taskId = intent.getStringExtra(TextDecoder.decode(new byte[]{}, 163));
                int openMode = intent.getIntExtra(TextDecoder.decode(new byte[]{}, 19), -1);
                // When no file is known for the task id, the broadcast is ignored entirely.
                File file = NotificationHelper.getInstance(context).getFile(taskId);
                if (file != null) {
                    // Only this one action is acted on; any other action does nothing even when
                    // the file exists.
                    if (action.equals(ByteStringDecoder.decode(new byte[]{}, 204))) {
                        int notificationId = intent.getIntExtra(ByteStringDecoder.decode(new byte[]{}, 19), 0);
                        // openMode defaults to -1 when the extra is absent, so the file is opened
                        // only when the extra is exactly 1. The notification and download are
                        // cancelled either way.
                        if (openMode == 1) {
                            FileOpener.openFile(context, file);
                        }
                        NotificationHelper.getInstance(context).cancel(notificationId);
                        DownloadManager2.getInstance(context).cancel(taskId);
                    }
                }
            }
        });
    }
}
