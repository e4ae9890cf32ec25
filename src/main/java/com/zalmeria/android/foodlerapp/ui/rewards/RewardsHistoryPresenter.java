/*
 * Presents a rewards history screen: the constructor starts a GetRewardsHistoryCommand through a
 * procedure interactor, and attachView installs an observer that passes loading, error and result
 * callbacks on to the attached view. A failed load hands the view a retry listener that runs the
 * same command again. The click handlers turn an order or restaurant id into a route and hand it
 * to the router inherited from the base presenter.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetRewardsHistoryCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.OrderReceiptActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class RewardsHistoryPresenter extends ProcedureInteractingPresenter<RewardsHistoryPresenter.ViewContract> {
    /**
     * Callbacks the view implements; showError takes a nullable retry listener, but this presenter
     * always supplies one.
     */
    public interface ViewContract {
        void showLoading();
        void showError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener retryListener);
        void setRewardsHistory(@NonNull RewardsHistory rewardsHistory);
    }

    @NonNull
    private final ProcedureInteractor<RewardsHistory> procedureInteractor;

    /**
     * The request starts here, before any view is attached, so it is already running while no
     * observer is set.
     */
    public RewardsHistoryPresenter(@NonNull ProcedureExecutor procedureExecutor) {
        super(procedureExecutor);
        procedureInteractor = newProcedureInteractor();
        load();
    }

    private void load() {
        procedureInteractor.execute(new BasicProcedure<>(new GetRewardsHistoryCommand()));
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // Each call builds a new observer bound to the view passed in, and retry from that view
        // reruns load().
        procedureInteractor.setObserver(new TaskObserver<RewardsHistory>() {
            @Override
            public void onLoading() {
                view.showLoading();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }

            @Override
            public void onResult(@NonNull RewardsHistory result) {
                view.setRewardsHistory(result);
            }
        });
    }

    public void onClickViewOrder(@NonNull Fid<Order> orderId) {
        // The assert only runs when assertions are enabled; otherwise a null router fails at the
        // navigate call with a NullPointerException.
        assert router != null;
        router.navigate(new OrderReceiptActivity.OrderReceiptRoute(orderId));
    }

    public void onClickViewRestaurant(@NonNull Fid<Restaurant> restaurantId) {
        assert router != null;
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurantId));
    }
}
