/*
 * Carries the outcome or progress of one download task: its id, a status, and an optional code and
 * message. DownloadManager2 receives these from the EventBus and hands each one to the listener
 * registered under the same task id.
 */
package app.download.worker;

public class TaskEvent {
    public long taskId;
    public String message;
    public int status;
    public int code;

    /**
     * A long fourth argument selects this overload, and an int selects the overload below; both
     * store the same three fields.
     */
    public TaskEvent(long taskId, int status, int code, long readSize) {
        this.taskId = taskId;
        this.status = status;
        this.code = code;
    }

    public TaskEvent(long taskId, int status, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    public TaskEvent(long taskId, int status, int code, int length) {
        this.taskId = taskId;
        this.status = status;
        this.code = code;
    }

    /**
     * The only constructor that sets code and message together.
     */
    public TaskEvent(long taskId, int status, int code, String message) {
        this.taskId = taskId;
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
