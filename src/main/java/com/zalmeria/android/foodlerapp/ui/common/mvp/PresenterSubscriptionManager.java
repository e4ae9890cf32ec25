/*
 * Ties data subscriptions to a presenter's lifecycle. The constructor registers a lifecycle
 * observer on the presenter. add wraps each observable in a MainThreadObserver and records it in
 * an internal SubscriptionManager. When the presenter reports a detach that does not retain the
 * instance, all recorded subscriptions are dropped together.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

public class PresenterSubscriptionManager {
    private final SubscriptionManager subscriptionManager = new SubscriptionManager();

    public PresenterSubscriptionManager(@NonNull LifecycleObservablePresenter presenter) {
        presenter.addObserver(new LifecycleObservablePresenter.LifecycleObserver() {
            @Override
            public void attachView(@NonNull Object view, @NonNull Router router) {
            }

            @Override
            public void detachView(boolean retainInstance) {
                // A detach with retainInstance true leaves every subscription in place for the
                // next time a view attaches.
                if (!retainInstance) {
                    subscriptionManager.unsubscribeAll();
                }
            }
        });
    }

    public <T> void add(@NonNull Observable<DataObserver<T>> observable, @NonNull DataObserver<T> observer) {
        subscriptionManager.add(new MainThreadObserver<>(observable), observer);
    }
}
