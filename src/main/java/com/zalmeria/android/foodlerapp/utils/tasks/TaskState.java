/*
 * Snapshot of one task state (loading, error or result) that dispatches itself to the matching
 * TaskObserver callback through apply. The private constructor limits subclasses to the three
 * nested classes, so the observer's three methods cover every case.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.UnionType;

public abstract class TaskState<T> implements UnionType<TaskObserver<T>> {
    private TaskState() {}
    
    public static class Error<T> extends TaskState<T> {
        @NonNull private final Throwable ex;

        public Error(@NonNull Throwable ex) {
            this.ex = ex;
        }

        @Override
        public void apply(@NonNull TaskObserver<T> observer) {
            observer.onError(ex);
        }
    }
    
    public static class Result<T> extends TaskState<T> {
        @NonNull private final T result;

        public Result(@NonNull T result) {
            this.result = result;
        }

        @Override
        public void apply(@NonNull TaskObserver<T> observer) {
            observer.onResult(result);
        }
    }
    
    /**
     * Carries no data, so any two instances behave the same.
     */
    public static class Loading<T> extends TaskState<T> {
        @Override
        public void apply(@NonNull TaskObserver<T> observer) {
            observer.onLoading();
        }
    }
}
