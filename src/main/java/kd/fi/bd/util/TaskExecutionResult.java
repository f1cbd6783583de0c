package kd.fi.bd.util;

/**
 * The outcome of one task: success, or the message it failed with, and the data it worked on.
 */
public class TaskExecutionResult<T> {

    private final boolean successful;
    private final String failedMsg;
    private final T data;

    public TaskExecutionResult(boolean successful, String failedMsg, T data) {
        this.successful = successful;
        this.failedMsg = failedMsg;
        this.data = data;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public T getData() {
        return data;
    }
}
