/*
 * Loads one order and its restaurant, keeps them current from model-update events, and hands them
 * to a fulfillment delegate for display. The constructor first fills the two fields from the local
 * model cache, then subscribes to model updates and starts a fetch of both. Three things replace
 * the fields: the fetch result, any update event carrying the same order, and the cache reads.
 * updateViewIfDoneLoading pushes them to the view once both are present. The load observer is only
 * installed in attachView, so fetch results are handled only after a view has been attached.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.checkout.FulfillmentPresenterDelegate;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.Arrays;

public class ActiveOrderFulfillmentPresenter extends ProcedureInteractingPresenter<ActiveOrderFulfillmentPresenter.ViewContract>
        implements FulfillmentPresenterDelegate.Host {
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final ResponseHelper responseHelper;
    @NonNull
    private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);

    @NonNull
    private final ModalProcedureInteractor modalProcedureInteractor;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadInteractor;

    @NonNull
    private final FulfillmentPresenterDelegate fulfillment;

    /**
     * Null until the cache or the load supplies it; the delegate reads this field through
     * getRestaurant.
     */
    @Nullable
    private Restaurant restaurant;

    /**
     * Replaced whenever an update event carries a model with the same fid, so it always holds the
     * latest known copy.
     */
    @Nullable
    private Order order;

    public ActiveOrderFulfillmentPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ModelStore modelCache,
            @NonNull DateTimeFormatter dateTimeFormatter,
            @NonNull Fid<Restaurant> restaurantFid,
            @NonNull Fid<Order> orderFid,
            @NonNull ZalmeriaSession session,
            @NonNull ResponseHelper responseHelper) {
        super(procedureExecutor);

        this.session = session;
        this.orderId = orderFid;
        this.restaurantId = restaurantFid;
        this.responseHelper = responseHelper;

        this.modalProcedureInteractor = newModalProcedureInteractor();
        this.loadInteractor = newProcedureInteractor();

        // The anonymous delegate reads the presenter's fields on each call, so later reassignments
        // of restaurant and order reach it without building a new delegate.
        this.fulfillment = new FulfillmentPresenterDelegate(
                modalProcedureInteractor,
                dateTimeFormatter
        ) {
            @Override
            @NonNull
            public Restaurant getRestaurant() {
                return restaurant;
            }

            @Override
            @NonNull
            public Order getOrder() {
                return order;
            }
        };

        subscriptionManager.add(this.responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });

        // Cached models let content show before the network load returns; load still runs to
        // refresh them.
        this.restaurant = modelCache.getModel(restaurantFid);
        this.order = modelCache.getModel(orderFid);

        load();
    }

    /**
     * Asks for the order at the largest depth an int allows and the restaurant at depth 0, in one
     * procedure whose result is read by fid in the observer set in attachView.
     */
    private void load() {
        loadInteractor.execute(new GetProcedure(Arrays.asList(
                new FidAndDepth(orderId, Integer.MAX_VALUE),
                new FidAndDepth(restaurantId, 0))
        ));
    }

    /**
     * Events are ignored until an order is known and a view is attached, so an update arriving
     * between detach and attach is dropped rather than applied later.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent e) {
        if (order == null || view == null) {
            return;
        }
        for (ModelObject modelObject : e.getModels()) {
            // An update for the signed-in user whose active order list lacks this order means the
            // order is no longer active, so the screen is left.
            if (modelObject instanceof User && session.getUserId() != null && session.getUserId().isEqual(((User)modelObject).getFid())) {
                if (!((User)modelObject).activeOrderFids().contains(order.getFid())) {
                    router.navigateUp();
                }
            } else if (modelObject instanceof Order && order.getFid().isEqual(((Order)modelObject).getFid())) {
                order = (Order)modelObject;
                updateViewIfDoneLoading();
            }
        }
    }

    /**
     * Returns true only when both models are present; callers use false to decide between showing
     * a spinner or an error instead of content.
     */
    private boolean updateViewIfDoneLoading() {
        if (order != null && restaurant != null) {
            view.setContentLoaded();
            fulfillment.setDataOnView(order, restaurant);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void attachView(@NonNull ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        fulfillment.attachView(view.getFulfillmentView(), router);

        modalProcedureInteractor.attachView(view);
        // The observer is set on every attach so its callbacks use the view passed here.
        loadInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                restaurant = result.getModel(restaurantId);
                order = result.getModel(orderId);
                updateViewIfDoneLoading();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // If both models are already known, for example from the cache, content stays on
                // screen and the error is not shown; otherwise the error offers a retry that
                // reruns load.
                if (!updateViewIfDoneLoading()) {
                    view.setError(ex, new LoadingLayout.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            load();
                        }
                    });
                }
            }

            @Override
            public void onLoading() {
                // Likewise a reload after content is shown keeps the content rather than swapping
                // in a spinner.
                if (!updateViewIfDoneLoading()) {
                    view.setLoading();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        fulfillment.detachView(retainInstance);
    }

    @Override
    @NonNull
    public FulfillmentPresenterDelegate getFulfillmentPresenter() {
        return fulfillment;
    }

    /**
     * The view must provide the fulfillment sub-view used by the delegate plus the three load
     * states the presenter switches between.
     */
    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        @NonNull
        FulfillmentPresenterDelegate.FulfillmentViewContract getFulfillmentView();

        void setContentLoaded();
        void setLoading();
        void setError(@NonNull Throwable error, @Nullable LoadingLayout.OnRetryListener retryListener);
    }
}
