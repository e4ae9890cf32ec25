/*
 * Collects subscriptions so they can be cancelled together. unsubscribeAll calls each one in
 * insertion order and then empties the set.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class SubscriptionManager {
    @NonNull private final Set<Subscription> subscriptions = new LinkedHashSet<>();

    public synchronized void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    public synchronized void add(@NonNull Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Subscribes the observer right away and keeps the resulting subscription.
     */
    public <T> void add(@NonNull final Observable<T> observable, @NonNull final T observer) {
        add(observable.addObserver(observer));
    }
}
