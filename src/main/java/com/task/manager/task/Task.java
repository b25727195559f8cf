package com.task.manager.task;

/**
 * A unit of work for TaskService and TaskManager. The caller supplies run(); TaskService sets the
 * id and order, and TaskManager.cancelTask marks it cancelled, which run() can check.
 */
public abstract class Task implements Runnable {
    protected String id;
    protected int order;
    private volatile boolean cancelled;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
