// Stand-in for androidx.work.Worker (see Data): work that runs once on a background thread and answers success or failure.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context context;
    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters params) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
    }

    public abstract Result doWork();

    public final Data getInputData() {
        return params.inputData;
    }

    public final Context getApplicationContext() {
        return context;
    }

    /**
     * Unlike androidx's Worker.Result, this stub offers only success() and failure(), with no
     * retry().
     */
    public static final class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }

        public static Result success() {
            return new Result(true);
        }

        public static Result failure() {
            return new Result(false);
        }
    }
}
