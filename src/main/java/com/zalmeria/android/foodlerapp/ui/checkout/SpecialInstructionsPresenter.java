/*
 * Saves an order's special instructions for a restaurant by running a set-order-comments command
 * through a procedure interactor. Progress shows in a modal dialog, and the view is told to finish
 * once the success dialog is dismissed.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SetOrderCommentsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.Presenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class SpecialInstructionsPresenter implements Presenter<SpecialInstructionsPresenter.ViewContract> {

    @NonNull
    private final Fid<Restaurant> restaurantFid;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;

    public SpecialInstructionsPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                        @NonNull Fid<Restaurant> restaurantFid) {
        this.restaurantFid = restaurantFid;

        procedureInteractor = new ProcedureInteractor<>(procedureExecutor);
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        // The observer holds this view and is cleared in detachView, so the interactor does not
        // keep a detached view.
        procedureInteractor.setObserver(
            new ModalDialogTaskObserver<ZalmeriaResponse>(view, procedureInteractor.getState()) {
                @Override
                protected void onDismissSuccess(@NonNull ZalmeriaResponse response) {
                    super.onDismissSuccess(response);
                    view.finish();
                }

                @Override
                protected void onDismissEarly() {
                    // Dismissing the dialog before the task ends cancels the save.
                    super.onDismissEarly();

                    procedureInteractor.cancel();
                }
            });
    }

    @Override
    public void detachView(boolean finishPresenting) {
        procedureInteractor.setObserver(null);
    }

    public void saveInstructions(@NonNull String text) {
        // Each call starts a new command built from the restaurant id and the text as given.
        procedureInteractor.execute(new FormProcedure(new SetOrderCommentsCommand(restaurantFid, text)));
    }

    /**
     * Views supply the modal dialog contract used by the observer, and a finish hook that runs
     * after a successful save.
     */
    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void finish();
    }
}
