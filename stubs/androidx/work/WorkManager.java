// Stand-in for androidx.work.WorkManager (see Data): runs each unique work once on a background thread and cancels work by tag; nothing is persisted or scheduled for later.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> running = new HashMap<>();
    private final Map<String, OneTimeWorkRequest> requests = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        // A different application context replaces the manager, dropping the old one's records;
        // WorkManager itself keeps one instance per process.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(final String name, ExistingWorkPolicy policy, final OneTimeWorkRequest request) {
        Future<?> current = running.get(name);
        if (current != null && !current.isDone()) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            current.cancel(true);
        }
        requests.put(name, request);
        running.put(name, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Result from doWork is thrown away, so success or failure changes nothing
                    // here, unlike WorkManager, which records each outcome.
                    request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters(request.inputData)).doWork();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Iterator<Map.Entry<String, OneTimeWorkRequest>> it = requests.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, OneTimeWorkRequest> e = it.next();
            if (e.getValue().tags.contains(tag)) {
                Future<?> f = running.remove(e.getKey());
                if (f != null) {
                    f.cancel(true);
                }
                it.remove();
            }
        }
    }
}
