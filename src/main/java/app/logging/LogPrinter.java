package app.logging;

public interface LogPrinter {
    /**
     * @param priority log优先级
     * @param tag      log tag
     * @param msg      log msg
     * @param tr       异常
     */
    void print(int priority, String tag, String msg, Throwable tr);
}
