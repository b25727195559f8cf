package com.calsato.runner.core.task;

/**
 * A unit of work for TaskService and TaskManager. The caller supplies run(); TaskService sets the
 * task id and notification id, and TaskManager.cancelTask cancels it, which run() can check.
 */
public abstract class Task implements Runnable
{
    protected String taskId;
    protected int notificationId;
    private volatile boolean cancelled;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
