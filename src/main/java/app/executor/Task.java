/*
 * Runnable base whose run() calls the optional callback's onTaskStart, then the subclass's
 * doInBackground, then onTaskEnd. The priority field is only stored and read back through its
 * accessors.
 */
package app.executor;

/**
 * 任务处理抽象类
 */
public abstract class Task implements Runnable {
    /**
     * 任务执行内容
     */
    public abstract void doInBackground();

    public int priority = 0;
    public TaskCallback cb;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        if (null != cb) {
            cb.onTaskStart(this);
        }
        doInBackground();
        if (null != cb) {
            cb.onTaskEnd(this);
        }
    }
}
