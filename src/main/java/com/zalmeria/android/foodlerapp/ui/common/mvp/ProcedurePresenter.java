/*
 * Presenter for a loading/content/error screen. It runs the procedure from createProcedure the
 * first time a view attaches and mirrors the interactor's task state onto the view. Loading calls
 * showLoading. A result is passed to setViewFromProcedureResult before showContentLoaded. An error
 * shows a retry that runs a fresh procedure. Detaching clears the observer, and it also cancels
 * the procedure unless the instance is retained.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public abstract class ProcedurePresenter<V extends LceViewContract, T> implements Presenter<V> {
    @NonNull
    final ProcedureInteractor<T> procedureInteractor;
    protected V view;
    protected Router router;
    private boolean procedureInitiated = false;

    public ProcedurePresenter(@NonNull ProcedureExecutor backgroundProcedureExecutor) {
        procedureInteractor = new ProcedureInteractor<>(backgroundProcedureExecutor);
    }

    @Override
    public void attachView(@NonNull V view, @NonNull Router router) {
        this.view = view;
        this.router = router;

        // procedureInitiated makes later attaches reuse the existing interactor run instead of
        // starting another one.
        if (!procedureInitiated) {
            procedureInitiated = true;
            procedureInteractor.execute(createProcedure());
        }

        procedureInteractor.setObserver(new TaskObserver<T>() {
            @Override
            public void onLoading() {
                view.showLoading();
            }

            @Override
            public void onResult(@NonNull T result) {
                // The subclass fills in the view first, so showContentLoaded reveals content that
                // is already populated.
                setViewFromProcedureResult(result);
                view.showContentLoaded();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry goes through execute, which cancels whatever the interactor still
                        // holds before starting the new procedure.
                        procedureInteractor.execute(createProcedure());
                    }
                });
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        view = null;
        router = null;

        procedureInteractor.setObserver(null);

        if (!retainInstance) {
            procedureInteractor.cancel();
        }
    }

    @NonNull
    protected abstract Procedure<T> createProcedure();

    protected abstract void setViewFromProcedureResult(@NonNull T result);
}
