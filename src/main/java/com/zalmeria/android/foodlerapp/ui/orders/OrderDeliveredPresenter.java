/*
 * Drives the delivered-order screen: the constructor subscribes to user model updates and driver
 * rating events and starts loading the session user at once, and attachView later installs the
 * observer that receives that load's result. Every change (load result, updated user, driver
 * rating event, failed or abandoned save) funnels into showRatings, which draws only once both a
 * view and the user exist. Saving a rating runs as a modal form procedure. Success is not handled
 * in the dismiss listeners: the new restaurant rating returns as an updated user and the new
 * driver rating as an event on the shared subject.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateDriverCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateRestaurantCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

/**
 * Presenter for the delivered-order screen. It loads the session user for the restaurant rating,
 * keeps the restaurant and driver ratings current from model updates and driver rating events,
 * and saves new ratings.
 */
public class OrderDeliveredPresenter extends ProcedureInteractingPresenter<OrderDeliveredPresenter.ViewContract> {

    /**
     * Everything the screen needs from the order, small enough to travel in the intent as JSON.
     */
    public static class Model {
        @NonNull public final Fid<Restaurant> restaurantId;
        @NonNull public final Fid<Order> orderId;
        /**
         * When false, showRatings never passes the driver rating to the view, whatever
         * driverRating holds.
         */
        public final boolean isDriverRatable;

        public Model(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Order> orderId, boolean isDriverRatable) {
            this.restaurantId = restaurantId;
            this.orderId = orderId;
            this.isDriverRatable = isDriverRatable;
        }
    }

    /**
     * Besides the three rating calls, the view supplies loading, error and content states through
     * LceViewContract and the modal dialog contract the modal interactor uses for the rating
     * saves.
     */
    public interface ViewContract extends LceViewContract, ModalDialogTaskObserver.ModalDialogContractProvider {
        void showDriverRating(@NonNull Rating rating);

        void showRestaurantRating(@NonNull Rating rating);

        void setAppRatingPromptVisible(boolean visible);
    }

    @NonNull private final ZalmeriaSession session;
    @NonNull private final Model model;
    /**
     * The same subject is handed to RateDriverCommand in setDriverRating, so the command's event
     * reaches the subscription set up in the constructor.
     */
    @NonNull private final DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates;
    @NonNull private final UserPreferences userPreferences;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> userProcedureInteractor;
    @NonNull private final ModalProcedureInteractor modalProcedureInteractor;
    @NonNull private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);

    /**
     * Null until the load returns; nothing is shown before that.
     */
    @Nullable private User user;

    /**
     * The order was just delivered, so the driver starts unrated until a rating event arrives.
     */
    @Nullable private Rating driverRating = Rating.NONE;

    public OrderDeliveredPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                   @NonNull ZalmeriaSession session,
                                   @NonNull Model model,
                                   @NonNull DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates,
                                   @NonNull UserPreferences userPreferences,
                                   @NonNull ResponseHelper responseHelper) {
        super(procedureExecutor);
        this.session = session;
        this.model = model;
        this.driverRatingUpdates = driverRatingUpdates;
        this.userPreferences = userPreferences;
        // Both interactors must exist before load() at the end of the constructor, which executes
        // on userProcedureInteractor.
        userProcedureInteractor = newProcedureInteractor();
        modalProcedureInteractor = newModalProcedureInteractor();

        // A saved restaurant rating comes back as an updated user model.
        subscriptionManager.add(responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });
        // A saved driver rating comes back as an event from RateDriverCommand.
        subscriptionManager.add(driverRatingUpdates, new DataObserver<DriverRatingUpdatedEvent>() {
            @Override
            public void onData(@NonNull DriverRatingUpdatedEvent data) {
                // The subject may carry ratings for other orders; only an event whose order id
                // matches this screen's order changes driverRating.
                if (data.orderId.isEqual(OrderDeliveredPresenter.this.model.orderId)) {
                    driverRating = data.newRating;
                    showRatings();
                }
            }
        });

        // Starts before any view is attached; attachView installs the observer for its result.
        load();
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // Replaced on each attach and bound to that attached view, so loading, result and error
        // states go to the current screen.
        userProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onLoading() {
                view.showLoading();
            }

            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // The user is picked out of the response's models by the session user id;
                // showRatings returns early while user is null.
                user = ModelStoreUtils.getModel(session.getUserId(), result);
                showRatings();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry reruns the same GetProcedure for the session user.
                        load();
                    }
                });
            }
        });
        // Lets rating saves started by setRestaurantRating or setDriverRating show their dialogs
        // on the current view.
        modalProcedureInteractor.attachView(view);
    }

    /**
     * Requires a session user, which every placed order has.
     */
    private void load() {
        Fid<User> userId = session.getUserId();
        // The assert is checked only when assertions are enabled; otherwise a null id is passed on
        // to GetProcedure.
        assert userId != null;
        userProcedureInteractor.execute(new GetProcedure(userId, 0));
    }

    private void showRatings() {
        // Callers include subscriptions that fire with no view attached or before the user has
        // loaded; such calls draw nothing and are not queued.
        if (view == null || user == null) {
            return;
        }
        view.showContentLoaded();
        // Read from the user model on every call, so a replaced user from onModelsUpdated shows
        // its new restaurant rating.
        view.showRestaurantRating(user.getRatingForRestaurant(model.restaurantId));
        // The driver section stays hidden unless the order's driver can be rated.
        if (model.isDriverRatable) {
            view.showDriverRating(driverRating);
        }
        // The prompt shows until onClickRateApp stores the rated flag; after that every redraw
        // keeps it hidden.
        view.setAppRatingPromptVisible(!userPreferences.isAppRated());
    }

    private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
        // Updates before the first load are ignored because user is null; only a User with the
        // same id replaces it, and each match redraws.
        for (ModelObject updated : event.getModels()) {
            if (user != null && updated instanceof User && ((User) updated).getFid().isEqual(user.getFid())) {
                user = (User) updated;
                showRatings();
            }
        }
    }

    /**
     * The rating value goes to RateRestaurantCommand unchecked; the saved value is shown only when
     * the updated user arrives through model updates.
     */
    public void setRestaurantRating(int rating) {
        // On failure or early dismiss the view is shown again from the unchanged state.
        modalProcedureInteractor.execute(new FormProcedure(new RateRestaurantCommand(model.restaurantId, rating)),
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissFailure(@NonNull Throwable error) {
                        onDismissEarly();
                    }

                    @Override
                    public void onDismissEarly() {
                        showRatings();
                    }
                });
    }

    public void setDriverRating(@NonNull Rating rating) {
        // Passing driverRatingUpdates lets the command publish the result that the constructor
        // subscription applies to driverRating.
        modalProcedureInteractor.execute(new FormProcedure(new RateDriverCommand(model.orderId, rating, driverRatingUpdates)),
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissFailure(@NonNull Throwable error) {
                        onDismissEarly();
                    }

                    @Override
                    public void onDismissEarly() {
                        showRatings();
                    }
                });
    }

    public void onClickReviewOrder() {
        // The router is set by attachView, so this click handler requires an attached view.
        assert router != null;
        router.navigate(new OrderReceiptActivity.OrderReceiptRoute(model.orderId));
    }

    public void onClickRateApp() {
        assert router != null;
        assert view != null;
        // The flag is stored before navigating, so later redraws keep the prompt hidden even after
        // the user returns to this screen.
        userPreferences.setAppRated(true);
        view.setAppRatingPromptVisible(false);
        router.navigate(IntentUtils.getViewZalmeriaAppStoreRoute());
    }
}
