/*
 * Wraps another observable so that each value it emits reaches the caller's observer through a
 * given executor, not on the emitting thread. addObserver registers a forwarding observer
 * upstream. It returns a Subscription that cancels that upstream registration and also any
 * deliveries still waiting on the executor.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnExecutorObserver<T> implements Observable<DataObserver<T>> {
    @NonNull private final Executor executor;
    @NonNull private final Observable<DataObserver<T>> observable;

    public OnExecutorObserver(@NonNull Executor executor, @NonNull Observable<DataObserver<T>> observable) {
        this.executor = executor;
        this.observable = observable;
    }

    @Override
    @NonNull
    public Subscription addObserver(@NonNull final DataObserver<T> observer) {
        // Shared by the queued runnables and the returned Subscription, and checked when each
        // runnable runs, so values queued before unsubscribe are dropped.
        final AtomicBoolean subscribed = new AtomicBoolean(true);

        final Subscription subscription = observable.addObserver(new DataObserver<T>() {
            @Override public void onData(@NonNull final T data) {
                executor.execute(new Runnable() {
                    @Override public void run() {
                        if (subscribed.get()) {
                            observer.onData(data);
                        }
                    }
                });
            }
        });

        return new Subscription() {
            @Override public void unsubscribe() {
                subscription.unsubscribe();
                subscribed.set(false);
            }
        };
    }
}
