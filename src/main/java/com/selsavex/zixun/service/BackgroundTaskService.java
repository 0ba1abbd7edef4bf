/*
 * startTask packs a Task class and its argument Bundle into an intent. The IntentService queues
 * the intents, and on its worker thread onHandleIntent creates a fresh task instance by reflection
 * and runs it with the application context.
 */
package com.selsavex.zixun.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs one-off tasks (task/AdTask, task/DownCollectTask) off the main thread, one after another.
 */
public class BackgroundTaskService extends IntentService {

    private static final String EXTRA_TASK = "task_class";
    private static final String EXTRA_ARGS = "task_args";

    public BackgroundTaskService() {
        super("BackgroundTaskService");
    }

    public static void startTask(Context context, Class<? extends Task> taskClass, Bundle args) {
        Intent intent = new Intent(context, BackgroundTaskService.class);
        // A Class is Serializable, so the class itself travels in the intent, never an instance.
        intent.putExtra(EXTRA_TASK, taskClass);
        intent.putExtra(EXTRA_ARGS, args);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Class<?> taskClass = (Class<?>) intent.getSerializableExtra(EXTRA_TASK);
        try {
            // newInstance needs an accessible no-argument constructor; without one the caught
            // exception is printed and the task is skipped.
            Task task = (Task) taskClass.newInstance();
            task.execute(getApplicationContext(), intent.getBundleExtra(EXTRA_ARGS));
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A task the service runs on its worker thread.
     */
    public interface Task {
        void execute(Context context, Bundle extras);
    }
}
