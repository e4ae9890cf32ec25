/*
 * Static helpers, in an enum with no constants so it cannot be instantiated, that bind a data
 * subscription to a view-model lifecycle.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

public enum LifecycleSubscription {
    ;

    /**
     * Add subscription tied to lifecycle, unsubscribe on destroy
     */
    public static <T extends Object> void add(@NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
            @NonNull Observable<DataObserver<T>> observable,
            @NonNull DataObserver<T> observer) {
        // Subscribes at once, so data keeps arriving while stopped; only onDestroy ends the
        // subscription.
        final Subscription subscription = observable.addObserver(observer);
        lifecycle.addObserver(new LifecycleObservableViewModel.LifecycleObserver() {
            @Override
            public void onDestroy() {
                subscription.unsubscribe();
            }
        });
    }

    /**
     * subscribe on start, unsubscribe on stop and on destroy
     */
    public static <T extends Object> void active(@NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
            @NonNull final Observable<DataObserver<T>> observable,
            final @NonNull DataObserver<T> observer) {

        // Subscribes on each onStart and drops everything on onStop, so the observer receives data
        // only between start and stop; a start, stop, start sequence subscribes, unsubscribes,
        // then subscribes again.
        final SubscriptionManager subscriptionManager = new SubscriptionManager();
        lifecycle.addObserver(new LifecycleObservableViewModel.LifecycleObserver() {
            @Override
            public void onStart() {
                subscriptionManager.add(observable, observer);
            }

            @Override
            public void onStop() {
                subscriptionManager.unsubscribeAll();
            }

            // Covers a destroy that arrives without a preceding onStop.
            @Override
            public void onDestroy() {
                subscriptionManager.unsubscribeAll();
            }
        });
    }
}
