/*
 * A service that turns static start and cancel requests into intents to itself and hands them to
 * TaskManager. startTask sets the id and order on the task, stores it in a static map and starts
 * the service with a start operation extra. onStartCommand reads the operation, and
 * handleStartIntent looks the task up by id and passes it to the manager's addTask. Cancel
 * requests carry only the id and go to TaskManager.cancelTask. The task object never travels in
 * the intent, so startTask must store it before the service reads the id.
 */
package com.task.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.task.manager.task.Task;

import logging.core.Logger;

import java.util.HashMap;

/**
 * Service that starts and cancels queued tasks
*/
public class TaskService extends Service {

    /**
     * Keyed by task id. A second startTask with the same id replaces the stored task, but
     * TaskManager drops it if the first is still pending under that id.
     */
    private static HashMap<String, Task> tasks = new HashMap<>();

    public static synchronized void startTask(Context context, int order, String id, Task task) {
        task.setId(id);
        task.setOrder(order);
        tasks.put(id, task);
        Intent intent = new Intent(context, TaskService.class);
        intent.putExtra("com.videoshow.maker.extra.PARAM_TASK_ID", id);
        intent.putExtra("com.videoshow.maker.extra.ACTION_TASK_OPERATION", "com.videoshow.maker.extra.EXTRA_START_TASK");
        context.startService(intent);
    }

    /**
     * With a null context the request is dropped, since the service cannot be started without one.
     */
    public static synchronized void cancelTask(Context context, String id) {
        if(context != null) {
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("com.videoshow.maker.extra.PARAM_TASK_ID", id);
            intent.putExtra("com.videoshow.maker.extra.ACTION_TASK_OPERATION", "com.videoshow.maker.extra.EXTRA_CANCEL_TASK");
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        Logger.debug("onTaskRemoved");
        // Removing the app's task stops the service. Tasks already in the pool are not cancelled
        // here.
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.debug("Starting network service... id %s", startId);

        // Dispatches on the operation extra. A missing or unknown value does nothing.
        if ("com.videoshow.maker.extra.EXTRA_START_TASK".equals(intent.getStringExtra("com.videoshow.maker.extra.ACTION_TASK_OPERATION"))) {
            handleStartIntent(intent);
        } else if ("com.videoshow.maker.extra.EXTRA_CANCEL_TASK".equals(intent.getStringExtra("com.videoshow.maker.extra.ACTION_TASK_OPERATION"))) {
            handleCancelIntent(intent);
        } else if ("com.videoshow.maker.extra.EXTRA_CANCEL_ALL_TASKS".equals(intent.getStringExtra("com.videoshow.maker.extra.ACTION_TASK_OPERATION"))) {
            cancelAllTasks();
        }

        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    private void handleStartIntent(final Intent intent) {
        String id = intent.getStringExtra("com.videoshow.maker.extra.PARAM_TASK_ID");
        // Passing this service only matters if the manager does not exist yet. Otherwise the
        // manager keeps whatever it was built with, and startForeground never reaches this
        // instance. The map is locked on the class, as startTask locks it.
        synchronized (TaskService.class) {
            TaskManager.getInstance(this).addTask(id,tasks.get(id));
        }
    }

    /**
     * Only the id travels in the intent, so this cancels whatever TaskManager holds under that id.
     */
    private synchronized void handleCancelIntent(final Intent intent) {
        TaskManager.cancelTask(intent.getStringExtra("com.videoshow.maker.extra.PARAM_TASK_ID"));
    }

    private void cancelAllTasks() {
        TaskManager.cancelAllTasks();
    }
}
