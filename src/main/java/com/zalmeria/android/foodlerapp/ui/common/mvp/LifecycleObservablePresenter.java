/*
 * Presenter base that re-broadcasts its attach and detach calls to registered lifecycle observers,
 * so helpers can follow the view lifecycle without subclassing. Each call hands the shared Subject
 * a Notifier that forwards the same arguments to an observer.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subject;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;

public class LifecycleObservablePresenter<V> implements Presenter<V>, Observable<LifecycleObservablePresenter.LifecycleObserver<V>> {

    @NonNull
    private final Subject<LifecycleObserver<V>> lifecycleSubject = new Subject<>();

    /**
     * Overriding subclasses must call super, or observers never learn that a view was attached.
     */
    @CallSuper
    @Override
    public void attachView(@NonNull final V view, @NonNull final Router router) {
        lifecycleSubject.notifyObservers(new Subject.Notifier<LifecycleObserver<V>>() {
            @Override
            public void notify(@NonNull LifecycleObserver<V> observer) {
                observer.attachView(view, router);
            }
        });
    }

    @CallSuper
    @Override
    public void detachView(final boolean retainInstance) {
        lifecycleSubject.notifyObservers(new Subject.Notifier<LifecycleObserver<V>>() {
            @Override
            public void notify(@NonNull LifecycleObserver<V> observer) {
                observer.detachView(retainInstance);
            }
        });
    }

    @NonNull
    @Override
    public Subscription addObserver(@NonNull LifecycleObserver<V> observer) {
        return lifecycleSubject.addObserver(observer);
    }

    /**
     * Callbacks mirroring Presenter's attach and detach, receiving the same view, router and
     * retainInstance flag.
     */
    public interface LifecycleObserver<V> {
        void attachView(@NonNull V view, @NonNull Router router);

        void detachView(boolean retainInstance);
    }
}
