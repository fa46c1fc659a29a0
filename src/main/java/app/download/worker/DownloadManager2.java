/*
 * Schedules file downloads as unique WorkManager jobs running DownloadWorker and routes their
 * progress events back to callers. A caller gets the shared instance, builds a TaskRequest and
 * passes it to submit, which returns a task id; addListener with that id then receives each
 * TaskEvent carrying it, delivered through the default EventBus on the main thread. The id keys
 * the tasks and listeners maps and is also the work tag and the unique work name. Per-URL flag
 * maps sit alongside the maps keyed by id, and cancel(url) clears every map entry for that URL.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.util2.SharedPrefs;
import app.util2.DebugLog;
import app.notification.NotificationHelper;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public Context context;
    /**
     * Created on the first getInstance call and reused afterwards; the context passed to later
     * calls is ignored.
     */
    public static DownloadManager2 instance;
    /**
     * Requests keyed by task id; unmeteredFlags and resumableFlags below are keyed by URL, and
     * listeners by task id.
     */
    public HashMap<Long, TaskRequest> tasks;
    public HashMap<String, Boolean> unmeteredFlags;
    public HashMap<String, Boolean> resumableFlags;
    public HashMap<Long, Listener> listeners;

    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new HashMap();
        this.unmeteredFlags = new HashMap<>();
        this.resumableFlags = new HashMap();
        this.listeners = new HashMap();
        // Registering here is what lets onMessageEvent receive TaskEvent posts for the lifetime of
        // this object.
        EventBus.getDefault().register(this);
    }


    public static DownloadManager2 getInstance(Context context) {
        if (instance == null)
            instance = new DownloadManager2(context);
        return instance;
    }

    /**
     * Returns 0 for a null request; otherwise it records both flags under the request's URL and
     * returns the id from enqueue.
     */
    public long submit(TaskRequest taskRequest) {
        long id = 0;
        if (taskRequest != null) {
            String url = taskRequest.getUrl(taskRequest);
            unmeteredFlags.put(url, taskRequest.isUnmetered(taskRequest));
            resumableFlags.put(url, taskRequest.isResumable(taskRequest));
            // A request without a tag gets the current time in milliseconds as its tag, so the
            // worker input always carries a tag value.
            if (TextUtils.isEmpty(taskRequest.getTag(taskRequest)))
                taskRequest.setTag(String.valueOf(System.currentTimeMillis()));
            id = enqueue(taskRequest);
        }
        return id;
    }

    public final long enqueue(TaskRequest taskRequest) {

        String tag = taskRequest.getTag(taskRequest);

        String targetPath = taskRequest.getDirPath(taskRequest);
        String urlStr = taskRequest.getUrl(taskRequest);
        String fileName = "";

        // The file name is taken from the URL only when the URL contains this decoded substring;
        // otherwise fileName stays empty.
        if (urlStr.indexOf(ByteStringDecoder.decode(new byte[]{}, 225)) != -1) {
            String str = StringDecoder.decode(new byte[]{}, 167);
            // When the decoded separator is absent, lastIndexOf returns -1 and the whole URL
            // becomes the name.
            int lastUrlSeparatorIndex = urlStr.lastIndexOf(str);
            fileName = urlStr.substring(lastUrlSeparatorIndex + 1);
        }
        String marker = ByteStringDecoder.decode(new byte[]{}, 240);
        boolean containsMarker = fileName.contains(marker);
        if (containsMarker) {
            String sqrRegExp = StringDecoder.decode(new byte[]{}, 86);
            // replaceAll treats the decoded string as a regular expression, removing every match
            // from the name.
            String cleanFileName = fileName.replaceAll(sqrRegExp, "");
            fileName = cleanFileName;
        }
        String msg = StringDecoder.decode(new byte[]{}, 191) + fileName;
        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 4), msg);

        File tgtFile = null;
        // An empty dirPath, the TaskRequest default, falls back to the cache-based folder from
        // getDownloadDir.
        if (!TextUtils.isEmpty(targetPath)) {
            tgtFile = new File(targetPath, fileName);
        } else {
            tgtFile = new File(getDownloadDir(context), fileName);
        }
        // mkdirs creates every missing directory along tgtFile's path, the final name included.
        if (!tgtFile.exists()) {
            tgtFile.mkdirs();
        }
        // the task id is narrowed to the int range
        long taskId = (int) (NotificationHelper.getInstance(context).idFor(urlStr.getBytes()) & ~0L);

        // Cancelling existing work with the same id first means the KEEP policy below finds no
        // unfinished work under that name and accepts the new request.
        if (tasks.containsKey(taskId)) {
            cancelWork(taskId);
        }
        tasks.put(taskId, taskRequest);

        // DownloadWorker receives every request setting, plus the resolved target path and the id,
        // through this input data.
        Data inputData = new Data.Builder()
                .putString(ByteStringDecoder.decode(new byte[]{}, 219), urlStr)
                .putString(StringDecoder.decode(new byte[]{}, 28), tgtFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 117), taskId)
                .putBoolean(StringDecoder.decode(new byte[]{}, 6), taskRequest.isUnmetered(taskRequest))
                .putInt(StringDecoder.decode(new byte[]{}, 163), taskRequest.getThreads(taskRequest))
                .putInt(ByteStringDecoder.decode(new byte[]{}, 181), taskRequest.getPriority(taskRequest))
                .putBoolean(StringDecoder.decode(new byte[]{}, 147), taskRequest.isResumable(taskRequest))
                .putString(ByteStringDecoder.decode(new byte[]{}, 248), tag)
                .putString(ByteStringDecoder.decode(new byte[]{}, 115), taskRequest.getFileName(taskRequest))
                .build();

        // Tagging with the id lets cancelWork and cancel stop this job through cancelAllWorkByTag.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        // Stores the most recent id as a string in shared preferences; each enqueue overwrites the
        // previous value.
        SharedPrefs.putString(ByteStringDecoder.decode(new byte[]{}, 7), ByteStringDecoder.decode(new byte[]{}, 143), String.valueOf(taskId));
        return taskId;
    }

    /**
     * One listener per id; a second call with the same id replaces the first, and only events
     * posted after registration reach it.
     */
    public void addListener(long taskId, Listener l) {
        listeners.put(taskId, l);
    }

    /**
     * Removes only the listener; the tasks entry stays, and enqueue overwrites it right after
     * calling this.
     */
    public final void cancelWork(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId))
            listeners.remove(taskId);
    }

    /**
     * Finds the id by scanning tasks for an equal URL; taskId stays 0 when no task has this URL.
     * Any IllegalArgumentException thrown by the steps below is swallowed.
     */
    public void cancel(String url) {
        try {
            long taskId = 0;
            if (tasks != null) {
                for (long key : tasks.keySet()) {
                    String taskUrl = TaskRequest.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(taskUrl)) {
                        if (url.equals(taskUrl)) {
                            taskId = key;
                            break;
                        }
                    }
                }
            }
            // For URLs submitted as resumable, the NotificationHelper side is also cancelled by
            // URL before the work is stopped.
            if (resumableFlags != null && resumableFlags.containsKey(url)) {
                boolean resumable = resumableFlags.get(url);
                if (resumable) {
                    NotificationHelper.getInstance(context).cancel(url);
                }
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId))
                listeners.remove(taskId);
            if (tasks != null && tasks.containsKey(taskId))
                tasks.remove(taskId);
            if (unmeteredFlags != null && unmeteredFlags.containsKey(url)) {
                unmeteredFlags.remove(url);
            }
            if (resumableFlags != null && resumableFlags.containsKey(url)) {
                resumableFlags.remove(url);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Uses the external cache directory when getExternalCacheDir returns one, else internal cache,
     * then appends a decoded suffix.
     */
    public final String getDownloadDir(Context context) {
        StringBuilder parentDir = new StringBuilder();
        File extCacheRoot = context.getExternalCacheDir();
        if (extCacheRoot == null) {
            parentDir.append(context.getCacheDir().getPath());
        } else
            parentDir.append(extCacheRoot.getPath());
        parentDir.append(ByteStringDecoder.decode(new byte[]{}, 78));
        return parentDir.toString();

    }

    /**
     * MAIN thread mode makes listener callbacks run on the Android main thread; events whose id
     * has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            long taskId = event.getTaskId();
            Listener listener = listeners.get(taskId);
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }


    /**
     * Fluent request whose setters return this; defaults are one thread, priority 1, empty dirPath
     * and empty fileName. The static getters take the request as an argument, and enqueue calls
     * them through an instance.
     */
    public static class TaskRequest {

        public String url;
        public String dirPath = "";
        public String tag;
        public int threads = 1;
        public int priority = 1;
        public boolean unmetered;
        public boolean resumable;
        public String fileName = "";

        public TaskRequest(String url) {
            this.url = url;
        }

        public static String getUrl(TaskRequest task) {
            return task.url;
        }

        public static String getTag(TaskRequest task) {
            return task.tag;
        }

        public static int getThreads(TaskRequest task) {
            return task.threads;
        }

        public static int getPriority(TaskRequest task) {
            return task.priority;
        }

        public static String getDirPath(TaskRequest task) {
            return task.dirPath;
        }

        public static boolean isUnmetered(TaskRequest task) {
            return task.unmetered;
        }

        public static boolean isResumable(TaskRequest task) {
            return task.resumable;
        }

        public static String getFileName(TaskRequest task) {
            return task.fileName;
        }

        public TaskRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskRequest setThreads(int threads) {
            this.threads = threads;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;

        }

        public TaskRequest setUnmetered(boolean unmetered) {
            this.unmetered = unmetered;
            return this;
        }


        public TaskRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;

        }
    }


    /**
     * Implemented by callers of addListener; onEvent is invoked on the main thread for every event
     * matching the registered id.
     */
    public interface Listener {
        public void onEvent(TaskEvent event);
    }
}
