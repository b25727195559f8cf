/*
 * Android service that hands Task objects to TaskManager through start intents. start stores the
 * task in a static pending map under its id and sends an intent. onStartCommand reads the
 * operation extra and routes it to handleStart, which looks the task up and enqueues it, or to the
 * cancel handlers, which use TaskManager's static methods. If a start creates the manager, it
 * passes this service, which enables the manager's foreground calls.
 */
package com.calsato.runner.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import logging.core.Logger;

import com.calsato.runner.core.task.Task;

import java.util.HashMap;

public class TaskService extends Service {
    /**
     * Filled by start and read by handleStart by task id; a second start with the same id replaces
     * the pending task.
     */
    private static HashMap<String, Task> pendingTasks = new
            HashMap<String, Task>();

    public synchronized static void start(Context context, int id, String
            taskId, Task task) {
        task.setTaskId(taskId);
        task.setNotificationId(id);

        pendingTasks.put(taskId, task);

        Intent i = new Intent(context, TaskService.class);
        i.putExtra(PARAM_TASK_ID, taskId);
        i.putExtra(ACTION_TASK_OPERATION, EXTRA_START_TASK);
        // Delivery is asynchronous: onStartCommand runs later on the main thread, which is why the
        // task waits in pendingTasks until then.
        context.startService(i);
    }

    public synchronized static void cancel(Context context, String taskId) {
        // Without a context no intent can be built, so the call does nothing.
        if (context == null)
        {
            return;
        }

        Intent i = new Intent(context, TaskService.class);

        i.putExtra(PARAM_TASK_ID, taskId);
        i.putExtra(ACTION_TASK_OPERATION,
                EXTRA_CANCEL_TASK);

        context.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        Logger.debug("onTaskRemoved");
        // Stops the service when the user removes the app's task from the recent tasks list.
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("Starting network service... id %s", startId);

        // An operation extra that matches none of the three values is ignored.
        if (EXTRA_START_TASK.equals(intent.getStringExtra(ACTION_TASK_OPERATION)))
            handleStart(intent);
        else if (EXTRA_CANCEL_TASK.equals(intent.getStringExtra(ACTION_TASK_OPERATION)))
            handleCancel(intent);
        else if (EXTRA_CANCEL_ALL_TASKS.equals(intent.getStringExtra(ACTION_TASK_OPERATION)))
            handleCancelAll();

        // If the process is killed, the system neither recreates the service nor redelivers these
        // intents.
        return START_NOT_STICKY;
    }

    /**
     * ACTION_TASK_OPERATION is the extra key for the operation, and its value is one of the three
     * EXTRA_ strings; PARAM_TASK_ID carries the task id, which is also the manager's map key.
     */
    public static final String PARAM_TASK_ID = "com.videoshow.maker.extra.PARAM_TASK_ID";
    public static final String ACTION_TASK_OPERATION = "com.videoshow.maker.extra.ACTION_TASK_OPERATION";
    public static final String EXTRA_START_TASK = "com.videoshow.maker.extra.EXTRA_START_TASK";
    public static final String EXTRA_CANCEL_TASK = "com.videoshow.maker.extra.EXTRA_CANCEL_TASK";
    public static final String EXTRA_CANCEL_ALL_TASKS = "com.videoshow.maker.extra.EXTRA_CANCEL_ALL_TASKS";

    private void handleStart(Intent intent) {
        String taskId = intent.getStringExtra(PARAM_TASK_ID);
        // Passing this service lets the manager make foreground calls, but only if this call
        // creates the manager. The map is locked on the class, as start locks it.
        synchronized (TaskService.class) {
            TaskManager.getInstance(this).enqueue(taskId, pendingTasks.get(taskId));
        }
    }

    private synchronized void handleCancel(Intent intent) {
        String taskId = intent.getStringExtra(PARAM_TASK_ID);
        TaskManager.cancelTask(taskId);
    }

    private void handleCancelAll() {
        TaskManager.cancelAllTasks();
    }
}
