package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds the executor used for background work, which defaults to AsyncTask's shared thread pool.
 * The enum has no constants, so it serves only as a static holder.
 */
public enum ProcedureThreads {
    ; // no instances

    static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public static Executor getBackgroundExecutor() {
        return executor;
    }

    // Allow injection of custom executors for integration testing
    @VisibleForTesting
    public static void setBackgroundExecutor(ExecutorService executor) {
        // Affects only later getBackgroundExecutor calls; any caller that already fetched the old
        // executor keeps using it.
        ProcedureThreads.executor = executor;

    }
}
