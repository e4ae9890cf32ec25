/*
 * Loads the rewards catalog and the user once per presenter and passes the result to whichever
 * view is attached. The constructor builds a RewardsCatalogModelInteractor and starts load. load
 * sets the shared ObservableTaskState to loading, then to a Model result or an error. attachView
 * subscribes the view to that state and maps result, error and loading onto the contract, with
 * retry calling load again. detachView drops the view and destroys the interactor unless the
 * activity is only changing configuration.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModelInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class RewardCatalogsPresenter extends ViewHoldingPresenter<RewardCatalogsPresenter.ViewContract> {

    public interface ViewContract {
        void showCatalogAndUser(@NonNull RewardsCatalog mCatalog, @Nullable User user);
        void showError(@NonNull Throwable error, @NonNull LoadingLayout.OnRetryListener onRetryListener);
        void showLoading();
    }

    /**
     * Bundles both loaded values so the state can hold them as a single result.
     */
    public static class Model {
        @NonNull
        public final RewardsCatalog catalog;
        @NonNull
        public final User user;

        public Model(@NonNull RewardsCatalog catalog, @NonNull User user) {
            this.catalog = catalog;
            this.user = user;
        }
    }

    /**
     * The load outcome is written here rather than straight to a view, because load starts in the
     * constructor before any view is attached.
     */
    @NonNull
    private final ObservableTaskState<Model> state = new ObservableTaskState<>();
    @NonNull
    private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);
    @NonNull
    final ModelInteractor<Model> modelInteractor;

    public RewardCatalogsPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ZalmeriaSession session,
            @NonNull ResponseHelper responseHelper
    ) {
        modelInteractor = new RewardsCatalogModelInteractor(procedureExecutor, subscriptionManager, session, responseHelper);
        // Loading starts at construction, so it is already under way before the first attachView.
        load();
    }

    private void load() {
        state.setLoading();
        modelInteractor.load(new ModelInteractor.Listener<Model>() {
            @Override
            public void onLoad(@NonNull Model result) {
                state.setResult(result);
            }
            @Override
            public void onError(@NonNull Throwable error) {
                state.setError(error);
            }
        });
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        state.setObserver(new TaskObserver<Model>() {
            @Override
            public void onResult(@NonNull Model result) {
                view.showCatalogAndUser(result.catalog, result.user);
            }
            @Override
            public void onError(@NonNull Throwable error) {
                view.showError(error, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry reruns the whole load, which first sets the state back to loading.
                        load();
                    }
                });
            }
            @Override
            public void onLoading() {
                view.showLoading();
            }
        });
    }

    @Override
    public void detachView(boolean isChangingConfigurations) {
        super.detachView(isChangingConfigurations);
        // Clearing the observer stops state changes from reaching a view that is no longer
        // attached.
        state.setObserver(null);
        if (!isChangingConfigurations) {
            // The interactor is destroyed only when the activity is not changing configuration; on
            // rotation it and its load stay alive for the next view.
            modelInteractor.destroy();
        }
    }

}
