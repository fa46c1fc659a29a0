/*
 * Runs Task objects on one of three thread pools, created in the constructor and selected by a
 * numeric type. post and postDelayed wrap a plain Runnable in an anonymous Task that sleeps, logs,
 * then runs it on the cached pool. A single shared instance comes from a static holder class.
 */
package app.executor;

import app.util2.DebugLog;

import obfuscation.strings.StringDecoder;
import obfuscation.strings.ByteStringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    /**
     * @return TaskExecutor 实例
     */
    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 在弹性线程池上延迟发起任务
     *
     * @param runnable 任务执行体
     * @param delayMsc 执行前延迟毫秒数
     */
    public void postDelayed(Runnable runnable, long delayMsc) {
        // A null runnable is dropped silently, with nothing queued.
        if (runnable != null) {
            Task arc = new Task() {
                @Override
                public void doInBackground() {
                    try {
                        // The delay happens inside a cached-pool thread, so each pending delayed
                        // task occupies its own thread while it waits.
                        Thread.sleep(delayMsc);
                    } catch (InterruptedException e) {
                        // An interruption only cuts the wait short, and the runnable still runs
                        // afterwards.
                        e.printStackTrace();
                    }
                    String msg = ByteStringDecoder.decode(new byte[]{}, 52) + this.getPriority();
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 76), msg);
                    runnable.run();
                }
            };
            // Priority is the current epoch time in whole seconds, truncated to int, so later
            // posts get larger values.
            arc.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            executeCached(arc);
        }
    }

    /**
     * 在弹性线程池上发起任务
     *
     * @param runnable 任务执行体
     */
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * 通过类型指定线程池来执行任务
     *
     * @param task 一个扩展了Task的对象
     * @param type 线程池类型，范围分别如下：
     *             <ul>
     *             <li>1:single 单个线程;</li>
     *             <li>2:cached 弹性线程池;</li>
     *             <li>3:fixed 固定线程池;</li>
     *             </ul>
     */
    public void executeOn(Task task, int type) {
        // Any type other than 1, 2 or 3 matches no case, and the task is dropped without error.
        switch (type) {
            case 1:
                singlePool.execute(task);
                break;
            case 2:
                cachedPool.execute(task);
                break;
            case 3:
                fixedPool.execute(task);
                break;
        }
    }

    /**
     * 通过弹性线程池来执行任务
     *
     * @param task 一个扩展了Task的对象
     */
    public void executeCached(Task task) {
        executeOn(task, 2);
    }

    public TaskExecutor() {
        // At most two fixed-pool tasks run at once, and the rest queue; the single pool runs its
        // tasks one after another in submission order.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static final class InstanceHolder {
        /**
         * The instance is created when the holder class is first initialized, which happens on the
         * first getInstance call.
         */
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }
}
