package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Base interface that all presenters are based on.
 * See {@link PresenterFragment} for a typical implementation.
 */
@Deprecated
public interface Presenter<V> {
    /**
     * Called when a view becomes used to display data.
     */
    void attachView(@NonNull V view, @NonNull Router router);

    /**
     * Called when a view is being destroyed.
     * @param retainInstance Whether the view instance will be retained. If true, implementing
     *                       classes should clear the view but implement
     *                       {@link Presenter#attachView(V, Router)} and
     *                       {@link Presenter#detachView(boolean)} so that
     *                       the view is made available again.
     */
    void detachView(boolean retainInstance);
}
