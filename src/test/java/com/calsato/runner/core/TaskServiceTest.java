/*
 * Tests TaskService by calling its static helpers, delivering each recorded start intent to a
 * newly built service, and checking the outcome through Job latches and the TaskManager singleton.
 * Under Robolectric the helpers only record a started-service intent, so each call needs a
 * deliver() after it before anything runs. Task ids are "task_" followed by a number.
 */
package com.calsato.runner.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calsato.runner.core.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
    /**
     * Counts down its latch when run, so ran() tells within 500 ms whether the pool ran it.
     */
    static class Job extends Task {
        final CountDownLatch ran = new CountDownLatch(1);
        @Override public void run() { ran.countDown(); }
        boolean ran() throws InterruptedException { return ran.await(500, TimeUnit.MILLISECONDS); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(Intent intent) {
        // Each delivery builds a new service instance, so any state that lasts between deliveries
        // lives in TaskManager.
        Robolectric.buildService(TaskService.class, intent).create().startCommand(0, 1);
    }

    private void deliver() {
        deliver(shadowOf(app).getNextStartedService());
    }

    @Test public void startRunsOnPoolAndRefusesQueuedId() throws Exception {
        Job a = new Job(), b = new Job();
        TaskService.start(app, 1, "s1", a);
        deliver();
        assertTrue(a.ran());
        // Same id s1 as the first task, which the test name expects to be refused, so b must never
        // run.
        TaskService.start(app, 2, "s1", b);
        deliver();
        assertFalse(b.ran());
    }

    @Test public void cancel() {
        Job a = new Job();
        TaskService.start(app, 1, "c1", a);
        deliver();
        TaskService.cancel(app, "c1");
        deliver();
        assertTrue(a.isCancelled());
        assertFalse(TaskManager.getInstance().isQueued("c1"));
    }

    @Test public void cancelAll() {
        Job b = new Job(), c = new Job();
        TaskService.start(app, 1, "c2", b);
        deliver();
        TaskService.start(app, 1, "c3", c);
        deliver();
        // Cancel-all goes out as a plain intent whose operation extra holds the cancel-all
        // constant.
        deliver(new Intent(app, TaskService.class).putExtra(TaskService.ACTION_TASK_OPERATION, TaskService.EXTRA_CANCEL_ALL_TASKS));
        assertTrue(b.isCancelled() && c.isCancelled());
        assertFalse(TaskManager.getInstance().isQueued("c2") || TaskManager.getInstance().isQueued("c3"));
    }

    @Test public void ids() {
        // The counter is shared with other tests, so the test reads the current number after the
        // five-character "task_" prefix and expects the next id to be one higher.
        int n = Integer.parseInt(TaskManager.nextTaskId().substring(5));
        assertEquals("task_" + (n + 1), TaskManager.nextTaskId());
        assertEquals("task_7", TaskManager.taskKey("7"));
    }
}
