/*
 * A per-process instance tied to the application context records each finished download's file by
 * task id and its notification id by URL. notifyFinished posts a low-importance notification whose
 * tap broadcasts to FileActionReceiver with the task id key as an extra, so the receiver can look
 * the file up through getFile. cancel by URL drops the mapping and removes the notification. All
 * access to the two maps is synchronized on the instance.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ex.ppdfk.mig.R;
import com.quavodex.FileActionReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.zip.CRC32;

import app.support.text.codec.decode.ByteStringDecoder;
import app.support.text.codec.decode.TextDecoder;

/**
 * Download notifications: one per finished download, whose action FileActionReceiver takes to open the file.
 */
public class NotificationHelper {
    private static final String CHANNEL = "downloads";
    private static NotificationHelper instance;

    private final Context context;
    private final HashMap<String, File> files = new HashMap<>();
    private final HashMap<String, Integer> notificationIds = new HashMap<>();

    private NotificationHelper(Context context) {
        // Falls back to the given context when it returns no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        // A different application context replaces the instance, which also drops every recorded
        // file and id.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /** A stable id for a download, from its URL's bytes. */
    public long idFor(byte[] data) {
        // CRC32 returns an unsigned 32-bit value in a long, so the same bytes always give the same
        // id, between 0 and 4294967295.
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** Tells that a download finished: its file is kept by task id and a notification offers to open it. */
    public synchronized void notifyFinished(long taskId, String url, File file) {
        String key = String.valueOf(taskId);
        files.put(key, file);
        // The cast keeps only the low 32 bits, e.g. task 4294967297 becomes 1. Because this id is
        // also the request code, two tasks with equal ids replace each other's notification and
        // pending intent.
        int notificationId = (int) taskId;
        // A URL maps only to its latest notification id; finishing the same URL again overwrites
        // the earlier entry.
        notificationIds.put(url, notificationId);
        Intent intent = new Intent(context, FileActionReceiver.class)
                .setAction(ByteStringDecoder.decode(new byte[]{}, 204))
                .putExtra(TextDecoder.decode(new byte[]{}, 163), key)
                .putExtra(TextDecoder.decode(new byte[]{}, 19), 1)
                .putExtra(ByteStringDecoder.decode(new byte[]{}, 19), notificationId);
        PendingIntent action = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id only updates its name, so running this on
            // every call adds no duplicate channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel clears the notification once it is tapped; the title shows only the file's
        // name.
        manager.notify(notificationId, builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(file.getName())
                .setContentIntent(action)
                .setAutoCancel(true)
                .build());
    }

    public synchronized File getFile(String taskId) {
        return files.get(taskId);
    }

    public void cancel(int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * A URL that is unknown or already cancelled does nothing, since remove returns null.
     */
    public synchronized void cancel(String url) {
        Integer id = notificationIds.remove(url);
        if (id != null) {
            cancel(id);
        }
    }
}
