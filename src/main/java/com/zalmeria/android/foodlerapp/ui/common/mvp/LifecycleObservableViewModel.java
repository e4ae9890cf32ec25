/*
 * ViewModel base that relays onStart, onStop and onDestroy to observers registered through
 * addObserver, each event sent through one shared Subject with a Notifier that calls the matching
 * observer method. LifecycleSubscription and LifecycleProcedureHelper take this kind of observable
 * to subscribe, unsubscribe and cancel work at these moments.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subject;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;

public class LifecycleObservableViewModel implements ViewModel, Observable<LifecycleObservableViewModel.LifecycleObserver> {

    @NonNull
    private final Subject<LifecycleObserver> lifecycleSubject = new Subject<>();

    @Override
    public void onStart() {
        lifecycleSubject.notifyObservers(new Subject.Notifier<LifecycleObserver>() {
            @Override
            public void notify(@NonNull LifecycleObserver observer) {
                observer.onStart();
            }
        });
    }

    @Override
    public void onStop() {
        lifecycleSubject.notifyObservers(new Subject.Notifier<LifecycleObserver>() {
            @Override
            public void notify(@NonNull LifecycleObserver observer) {
                observer.onStop();
            }
        });
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleSubject.notifyObservers(new Subject.Notifier<LifecycleObserver>() {
            @Override
            public void notify(@NonNull LifecycleObserver observer) {
                observer.onDestroy();
            }
        });
    }

    @NonNull
    @Override
    public final Subscription addObserver(@NonNull LifecycleObserver observer) {
        return lifecycleSubject.addObserver(observer);
    }

    /**
     * Abstract class with empty defaults, so an observer overrides only the events it needs.
     */
    public static abstract class LifecycleObserver {
        public void onStart() {

        }

        public void onStop() {

        }

        public void onDestroy() {

        }
    }
}
