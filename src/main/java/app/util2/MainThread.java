/*
 * Routes Runnable tasks to one shared Handler obtained from MessageDispatcher.getInstance(). The
 * nested holder class is initialized on first access, so that getInstance() call runs once,
 * lazily, and every post goes through the same Handler.
 */
package app.util2;

import android.os.Handler;

import app.event.MessageDispatcher;

/**
 * Handler工具类，提供全局Handler的单例访问与延迟/立即投递任务的便捷方法。
 * 内部基于静态内部类实现Handler实例的懒加载。
 */
public class MainThread {

    /**
     * 静态内部类，完成MessageDispatcher所提供Handler单例的延迟初始化。
     */
    public static class HandlerHolder {
        /**
         * The JVM initializes a class only once per class loader, which gives one-time lazy
         * creation without explicit locking.
         */
        public static final Handler handler = MessageDispatcher.getInstance();
    
        /**
         * 获取全局Handler单例
         * @return Handler实例
         */
        public static Handler getHandler() {
            return handler;
        }
    }

    /**
     * 获取全局Handler
     * @return Handler实例
     */
    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    /**
     * 通过全局Handler延迟执行任务
     * @param task        待执行的Runnable任务
     * @param delayMillis 延迟毫秒数
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        // delayMillis counts from now; the task then runs on the Handler's thread.
        HandlerHolder.getHandler().postDelayed(task, delayMillis);
    }

    /**
     * 通过全局Handler投递任务
     * @param task 待执行的Runnable任务
     */
    public static void post(Runnable task) {
        HandlerHolder.getHandler().post(task);
    }
}
