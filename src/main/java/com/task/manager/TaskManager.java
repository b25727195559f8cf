/*
 * Runs tasks on a two-thread pool behind a lazily created singleton, and tracks them by id in a
 * static map so they can be cancelled later. addTask registers and submits a task under the class
 * lock. hasTask, cancelTask, cancelAllTasks and removeTask take that same lock, so map reads and
 * writes in this class do not overlap. An optional TaskService, fixed when the singleton is first
 * built, receives foreground start and stop calls; without one those calls do nothing. Ids come
 * from generateTaskId or makeTaskId, and both prefix them with task_.
 */
package com.task.manager;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import com.task.manager.task.Task;

import logging.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread pool manager
 */
public class TaskManager {

    private static final Object lock = new Object();
    private static TaskManager instance = null;
    /**
     * Holds submitted tasks by id until removeTask or cancelTask drops them. While a key is
     * present, that id cannot be reused.
     */
    private static HashMap<String, Runnable> pendingTasks = new HashMap<>();
    private static int taskCounter = 0;


    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    public static Handler mainHandler = new Handler(
            Looper.getMainLooper());

    private final ThreadPoolExecutor executor;
    private TaskService taskService;

    private TaskManager() {
        // Two threads, so at most two tasks run at once and later ones wait in the executor's
        // queue.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    }

    private TaskManager(TaskService serv) {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        if(serv!=null) {
            taskService = serv;
        }
    }

    public static TaskManager getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * The service is kept only by whichever getInstance call creates the instance first.
     */
    public static TaskManager getInstance(TaskService serv) {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new TaskManager(serv);
                }
            }
        }
        return instance;
    }

    public static synchronized String generateTaskId() {
        // The counter starts at 0, so ids run task_0, task_1 and so on. Synchronized stops two
        // callers from getting the same number.
        return "task_" + taskCounter++;
    }
    public static String makeTaskId(String taskId) {
        return "task_" + taskId;
    }

    /**
     * A duplicate id is logged and the new task is dropped without running. The id stays taken
     * until it is removed. The map is shared with the static methods, so it is locked on the class
     * as they are.
     */
    public void addTask(String id, Task task) {
        synchronized (TaskManager.class) {
            if(pendingTasks.containsKey(id)) {
                Logger.error("Task already queued %s", id);
            } else {
                pendingTasks.put(id, task);
                executor.execute(task);
            }
        }
    }

    public void startForeground(int id, Notification notification) {
        if(taskService != null) {
            taskService.startForeground(id, notification);
        }
    }

    public void stopForeground() {
        if(taskService != null) {
            taskService.stopForeground(true);
        }
    }

    public boolean hasTask(String id) {
        synchronized (TaskManager.class) {
            return pendingTasks.get(id) != null;
        }
    }

    /**
     * Cancels the task, then removes its entry so the id can be queued again. An unknown id does
     * nothing.
     */
    public static synchronized void cancelTask(String id) {
        Runnable task = pendingTasks.get(id);
        if(task != null) {
            ((Task) task).cancel();
            removeTask(id);
        }
    }

    public static synchronized void cancelAllTasks() {
        // cancelTask removes entries, so iterate over a copy of the keys
        for(String id : new ArrayList<>(pendingTasks.keySet())) {
            cancelTask(id);
        }
    }

    public static synchronized void removeTask(String id) {
        // A missing id changes nothing apart from this log line.
        Logger.debug("Removing task from list %s", id);
        if(pendingTasks != null) {
            pendingTasks.remove(id);
        }
    }
}
