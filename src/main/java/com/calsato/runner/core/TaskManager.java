/*
 * Runs Task objects on a two-thread pool and keeps a static map from key to task, so a key is
 * queued at most once until it is removed or cancelled. One lazily created instance owns the pool.
 * The map, the id counter and the cancel and remove methods are static and all lock on the
 * TaskManager class. The instance can hold a TaskService and uses it to start or stop foreground
 * mode, but only when the first getInstance call passed one.
 */
package com.calsato.runner.core;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import logging.core.Logger;

import com.calsato.runner.core.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskManager
{
    /**
     * Whichever getInstance overload runs first decides whether service is set; later
     * getInstance(service) calls return this object unchanged and ignore their argument.
     */
    private static TaskManager instance = null;

    private static final Object lock = new Object();

    /**
     * An entry blocks its key in enqueue until removeTask or cancelTask drops it.
     */
    private static HashMap<String, Runnable> tasks = new HashMap<String, Runnable>();

    /**
     * Incremented only inside the class-synchronized nextTaskId.
     */
    private static int idCounter = 0;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private TaskService service;

    private TaskManager() {
        // Two fixed threads, so at most two tasks run at once and the rest wait in the pool's
        // queue.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    }

    private TaskManager(TaskService service) {
        // A null service leaves the field null, which turns startForeground and stopForeground
        // into no-ops.
        if (service != null)
            this.service = service;
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    }

    public static TaskManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new TaskManager();
            }
        }
        return instance;
    }

    public static TaskManager getInstance(TaskService service) {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new TaskManager(service);
            }
        }
        return instance;
    }

    /**
     * A key already in the map is logged and its task is not run again. The map is shared with the
     * static methods, so it is locked on the class as they are.
     */
    public void enqueue(String key, Task task) {
        synchronized (TaskManager.class) {
            if (!tasks.containsKey(key)) {
                tasks.put(key, task);
                executor.execute(task);
            } else
                Logger.error("Task already queued %s", key);
        }
    }

    /**
     * Yields task_0, task_1 and so on in call order; the class lock keeps two callers from getting
     * the same number.
     */
    public static synchronized String nextTaskId() {
        return "task_" + idCounter++;
    }

    /**
     * Uses the same prefix as nextTaskId, so taskKey("0") equals the first id nextTaskId returns.
     */
    public static String taskKey(String id) {
        return "task_" + id;
    }

    public void startForeground(int id, Notification notification)
    {
        if (service != null)
            service.startForeground(id, notification);
    }

    public void stopForeground()
    {
        if (service != null)
            service.stopForeground(true);
    }

    public boolean isQueued(String key) {
        synchronized (TaskManager.class) {
            // True only when a non-null task is mapped to the key.
            if (tasks.get(key) != null)
                return true;
            else
                return false;
        }
    }

    public static synchronized void cancelTask(String key)
    {
        // The cast holds because enqueue, which takes a Task, is the only place this private map
        // is filled.
        Runnable task = tasks.get(key);
        if (task != null) {
            ((Task)task).cancel();
            removeTask(key);
        }
    }

    public static synchronized void cancelAllTasks() {
        // Iterate over a copy, since cancelTask removes entries from the map
        for (String key : new ArrayList<String>(tasks.keySet())) {
            cancelTask(key);
        }
    }

    public static synchronized void removeTask(String key) {
        // Logs even when the key is absent; removing an unknown key leaves the map unchanged.
        Logger.debug("Removing task from list %s", key);
        if (tasks != null)
            tasks.remove(key);
    }
}
