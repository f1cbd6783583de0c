/*
 * Stand-in for the kd.bos platform: the kinds of pooled task.
 */
package kd.bos.ext.fi.thread;

public enum TaskType {
    FIBD_ACCOUNT_HEALTH_CHECK_TASK
}
