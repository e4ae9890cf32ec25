/*
 * Loads one ratings response, turns it into a ViewModel, and sends rating changes back as save
 * commands; subclasses supply the commands and the mapping through Callbacks. Loads and saves run
 * on separate interactors. The load observer shows loading, an error with retry, or the ratings,
 * and the save observer shows progress through a modal dialog. Every command yields the same
 * ResponseT, so a successful save replaces loadedData with the server's new state. attachView
 * installs both observers and, on the first attach only, either starts the load or draws data
 * passed to the constructor.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.List;

public abstract class BaseRatingsPresenter<ResponseT> extends ProcedureInteractingPresenter<BaseRatingsPresenter.ViewContract> {

    /**
     * Each factory builds a fresh command for one action. getViewModel runs on every redraw, not
     * once per response.
     */
    protected interface Callbacks<ResponseT> {
        @NonNull
        CommandInterface<ResponseT> createLoadCommand();

        @NonNull
        CommandInterface<ResponseT> createRateRestaurantCommand(int newRating);

        @NonNull
        CommandInterface<ResponseT> createRateItemCommand(@NonNull Fid<Item> itemId, int newRating);

        @NonNull
        ViewModel getViewModel(@NonNull ResponseT response);
    }

    /**
     * Holder of final fields built by Callbacks.getViewModel; the item list is kept as passed in.
     */
    public static class ViewModel {
        public static class RateableItem {
            @NonNull
            public final String name;
            @NonNull
            public final Fid<Item> id;
            @Nullable
            public final Rating rating;

            public RateableItem(@NonNull String name, @NonNull Fid<Item> id, @Nullable Rating rating) {
                this.name = name;
                this.id = id;
                this.rating = rating;
            }
        }

        @NonNull
        public final String restaurantName;
        @Nullable
        public final ZalmeriaScalableImageUrl imageUrl;
        @NonNull
        public final List<RateableItem> rateableItems;

        @Nullable
        public final Rating averageRestaurantRating;
        @Nullable
        public final Rating userRestaurantRating;
        public final boolean canRateRestaurant;

        public ViewModel(@NonNull String restaurantName, @Nullable ZalmeriaScalableImageUrl imageUrl,
                         @NonNull List<RateableItem> rateableItems,
                         @Nullable Rating averageRestaurantRating, @Nullable Rating userRestaurantRating, boolean canRateRestaurant) {
            this.restaurantName = restaurantName;
            this.imageUrl = imageUrl;
            this.rateableItems = rateableItems;
            this.averageRestaurantRating = averageRestaurantRating;
            this.userRestaurantRating = userRestaurantRating;
            this.canRateRestaurant = canRateRestaurant;
        }
    }

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void showLoading();

        void showLoadError(@NonNull Throwable err, @NonNull LoadingLayout.OnRetryListener listener);

        void showRatings(@NonNull ViewModel viewModel);
    }

    private final ProcedureInteractor<ResponseT> loadProcedureInteractor;
    private final ProcedureInteractor<ResponseT> saveProcedureInteractor;
    @NonNull private final Callbacks<ResponseT> callbacks;
    /**
     * Last response seen, whether from the constructor, a load or a successful save; updateView
     * always redraws from it.
     */
    @Nullable private ResponseT loadedData;

    /**
     * Set on the first attachView so that later attaches do not start another load or redraw.
     */
    private boolean firstLoadStarted = false;

    protected BaseRatingsPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                   @NonNull Callbacks<ResponseT> callbacks, @Nullable ResponseT loadedData) {
        super(procedureExecutor);
        this.callbacks = callbacks;
        // Two interactors, so a save in progress and a load each keep their own state and
        // observer.
        loadProcedureInteractor = newProcedureInteractor();
        saveProcedureInteractor = newProcedureInteractor();
        this.loadedData = loadedData;
    }

    private void load() {
        loadProcedureInteractor.execute(new BasicProcedure<>(callbacks.createLoadCommand()));
    }

    /**
     * Precondition: a view is attached and loadedData is set. The view model is rebuilt from
     * loadedData on every call.
     */
    private void updateView() {
        assert view != null;
        assert loadedData != null;
        view.showRatings(callbacks.getViewModel(loadedData));
    }

    public void onRestaurantRated(int restaurantRating) {
        startSaveProcedure(new BasicProcedure<>(callbacks.createRateRestaurantCommand(restaurantRating)));
    }

    /**
     * Protected so subclasses can save other ratings, such as the driver in RateOrderPresenter,
     * through the same interactor and dialog handling.
     */
    protected final void startSaveProcedure(Procedure<ResponseT> procedure) {
        saveProcedureInteractor.execute(procedure);
    }

    public void onItemRated(@NonNull final Fid<Item> itemId, int newRating) {
        startSaveProcedure(new BasicProcedure<>(callbacks.createRateItemCommand(itemId, newRating)));
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // The observers are replaced on each attach because they hold the view passed here.
        loadProcedureInteractor.setObserver(new TaskObserver<ResponseT>() {
            @Override
            public void onResult(@NonNull ResponseT result) {
                loadedData = result;
                updateView();
            }

            @Override
            public void onError(@NonNull Throwable err) {
                // The retry listener reruns load on the same interactor, so this observer sees the
                // retry's loading, result or error.
                view.showLoadError(err, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }

            @Override
            public void onLoading() {
                view.showLoading();
            }
        });

        saveProcedureInteractor.setObserver(new ModalDialogTaskObserver<ResponseT>(view, saveProcedureInteractor.getState()) {
            @Override
            public void onDismissSuccess(@NonNull ResponseT result) {
                // The result is stored before the super call, so it becomes the baseline for all
                // later redraws.
                loadedData = result;
                super.onDismissSuccess(result);
            }

            @Override
            public void onDismissFailure(@NonNull Throwable err) {
                super.onDismissFailure(err);

                // After a failed save the view is redrawn from loadedData, which resets the bar
                // the user moved to the last confirmed value.
                updateView();
            }

            @Override
            protected void onDismissEarly() {
                super.onDismissEarly();

                // The same reset happens when the dialog is dismissed early.
                updateView();
            }
        });

        if (!firstLoadStarted) {
            // Data passed to the constructor skips the load and is drawn at once.
            if (loadedData == null) {
                load();
            } else {
                updateView();
            }

            firstLoadStarted = true;
        }
    }
}
