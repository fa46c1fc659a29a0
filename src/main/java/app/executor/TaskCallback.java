/*
 * Listener that Task.run notifies before and after each task body.
 */
package app.executor;

/**
 * Task任务回调接口，用于回调外界Task任务进度
 */

public interface TaskCallback {
    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
