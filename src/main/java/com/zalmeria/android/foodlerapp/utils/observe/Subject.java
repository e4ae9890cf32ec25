/*
 * Keeps a set of observers and pushes a notification to each of them through a Notifier callback.
 * Observers are kept once each, in insertion order. Adding the same observer twice registers it
 * only once, and its first unsubscribe removes it.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class Subject<ObserverT> implements Observable<ObserverT> {
    
    @NonNull
    private Set<ObserverT> observers = new LinkedHashSet<>();

    @CallSuper
    @Override
    @NonNull
    public Subscription addObserver(@NonNull final ObserverT observer) {
        observers.add(observer);
        return new Subscription() {
            @Override public void unsubscribe() {
                observers.remove(observer);
            }
        };
    }
    
    public final void notifyObservers(@NonNull Notifier<ObserverT> notifier) {
        // Iterates over a snapshot, so observers can subscribe or unsubscribe during notification
        // without a ConcurrentModificationException.
        Collection<ObserverT> copy = new ArrayList<>(observers);
        for (ObserverT observer : copy) {
            notifier.notify(observer);
        }
    }

    public final void removeAllObservers() {
        observers.clear();
    }

    public interface Notifier<T> {
        void notify(@NonNull T observer);
    }
}
