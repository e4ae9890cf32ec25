/*
 * Holds the latest state of a task (loading, result or error) and reports it to observers. Each
 * setter clears the previous state, stores the new one and pushes it to every registered observer.
 * A newly added observer is told the current state at once. clear() resets the state without
 * notifying anyone.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.observe.Subject;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;

public class ObservableTaskState<T> implements ObservableTask<T> {
    @NonNull
    private final Subject<TaskObserver<T>> subject = new Subject<>();
    private boolean isLoading;
    @Nullable
    private T result;
    @Nullable
    private Throwable error;

    public final void setLoading() {
        clear();
        isLoading = true;
        notifyObserver();
    }

    public final void setResult(@NonNull T result) {
        clear();
        this.result = result;
        notifyObserver();
    }

    public final void setError(@NonNull Throwable ex) {
        clear();
        error = ex;
        notifyObserver();
    }

    @Override
    @NonNull
    public final Subscription addObserver(@NonNull final TaskObserver<T> observer) {
        // Replays the current state before registering, so a late observer, for example, gets an
        // already stored result immediately.
        notifyObserver(observer);
        return subject.addObserver(observer);
    }

    @Override
    @Deprecated
    public final void setObserver(@Nullable TaskObserver<T> observer) {
        // Drops every observer, including those added through addObserver, before registering the
        // single replacement.
        subject.removeAllObservers();
        if (observer != null) {
            addObserver(observer);
        }
    }

    private void notifyObserver() {
        subject.notifyObservers(new Subject.Notifier<TaskObserver<T>>() {
            @Override
            public void notify(@NonNull TaskObserver<T> observer) {
                notifyObserver(observer);
            }
        });
    }

    private void notifyObserver(@NonNull TaskObserver<T> observer) {
        // Result takes precedence over error, and error over loading. Because each setter clears
        // first, normally only one of them is set.
        if (result != null) {
            observer.onResult(result);
        }
        else if (error != null) {
            observer.onError(error);
        }
        else if (isLoading) {
            observer.onLoading();
        }
    }

    public final void clear() {
        isLoading = false;
        result = null;
        error = null;
    }

    @Nullable
    public T getResult() {
        return result;
    }
}
