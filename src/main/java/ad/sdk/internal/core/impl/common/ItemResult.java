package ad.sdk.internal.core.impl.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: runs its task after a delay, then once every period, until cancelled.
 */
public class ItemResult {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void schedule(long delay, final long period, final Runnable task) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (tick == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
