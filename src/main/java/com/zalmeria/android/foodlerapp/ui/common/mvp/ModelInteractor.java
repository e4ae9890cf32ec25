/*
 * Loads a model and reports it, or a failure, to a Listener; destroy ends the interactor's use.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

public interface ModelInteractor<T extends Object> {
    void load(@NonNull ModelInteractor.Listener<T> listener);

    void destroy();

    public interface Listener<T extends Object> {
        void onLoad(@NonNull T model);

        void onError(@NonNull Throwable err);
    }
}
