/*
 * Offers three places to run a Runnable: one background thread that runs tasks in submission
 * order, a pool of seven scheduled threads for immediate or delayed work, and the main thread
 * through a Handler on the main Looper. The many run and post aliases each forward to one of these
 * without changing behavior. The background aliases use the pool, not the single thread.
 */
package com.music.yizuu.core.task;

import android.os.Handler;

import com.music.yizuu.base.App;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    /**
     * Tasks given to execute run one at a time, each after the previous one finishes.
     */
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private static ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(7);
    /**
     * Created on the first main-thread request, because building it needs the application context.
     */
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        singleExecutor.execute(task);
    }

    /**
     * A zero delay runs the task as soon as a pool thread is free, and such tasks may run at the
     * same time on up to seven threads.
     */
    public static void runScheduled(Runnable task) {
        scheduleDelayed(task, 0);
    }

    public static void scheduleDelayed(Runnable task, long delayMs) {
        scheduledPool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainThread(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(App.getAppContext().getMainLooper());
        }
        mainHandler.post(task);
    }

    public static void runOnMainThreadDelayed(Runnable task, long delayMs) {
        if (mainHandler == null) {
            mainHandler = new Handler(App.getAppContext().getMainLooper());
        }
        mainHandler.postDelayed(task, delayMs);
    }

    public static void runInBackground(Runnable task) {
        runScheduled(task);
    }

    public static void runOnBackground(Runnable task) {
        runScheduled(task);
    }

    public static void runBackground(Runnable task) {
        runScheduled(task);
    }

    public static void runAsync(Runnable task) {
        runScheduled(task);
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnUi(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMainDelayed(Runnable task, long delayMs) {
        runOnMainThreadDelayed(task, delayMs);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMs) {
        runOnMainThreadDelayed(task, delayMs);
    }

    /**
     * Despite the general name, this method and postDelayed run the task on the main thread.
     */
    public static void runDelayed(Runnable task, long delayMs) {
        runOnMainThreadDelayed(task, delayMs);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        runOnMainThreadDelayed(task, delayMs);
    }
}
