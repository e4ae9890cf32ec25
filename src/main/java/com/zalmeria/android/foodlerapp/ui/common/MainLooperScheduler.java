/*
 * Runs scheduled tasks on the main looper and holds them back while paused. Tasks are posted to a
 * main-looper Handler, and the pause check happens when a task comes due, not when it is
 * scheduled, so a task posted before pause() but due after it is deferred. resume() runs the
 * deferred tasks in order, and clear() drops both pending posts and deferred tasks.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;

import java.util.ArrayList;
import java.util.List;

public class MainLooperScheduler implements Scheduler {

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final List<Runnable> deferredTasks = new ArrayList<>();

    private boolean isPaused = false;

    @Override
    public void schedule(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                executeOrDefer(runnable);
            }
        });
    }

    @Override
    public void schedule(final Runnable runnable, Instant time) {
        // The delay is the time left until the given instant; an instant already past gives a
        // negative delay, which Handler treats as none.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeOrDefer(runnable);
            }
        }, time.getMillis() - Instant.now()
                .getMillis());
    }

    @Override
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        deferredTasks.clear();
    }

    @Override
    public void pause() {
        isPaused = true;
    }

    @Override
    public void resume() {
        isPaused = false;
        for (Runnable task : deferredTasks) {
            task.run();
        }
        deferredTasks.clear();
    }

    private void executeOrDefer(@NonNull Runnable runnable) {
        if (isPaused) {
            deferredTasks.add(runnable);
        } else {
            runnable.run();
        }
    }
}
