/*
 * Queues runnables, optionally for a given Instant, with clear, pause and resume controls.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import com.zalmeria.android.foodlerapp.utils.datetime.Instant;

public interface Scheduler {
    void schedule(Runnable runnable);
    void schedule(Runnable runnable, Instant at);
    void clear();
    void pause();
    void resume();
}
