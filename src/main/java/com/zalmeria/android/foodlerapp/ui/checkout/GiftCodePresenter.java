/*
 * Redeems a gift code by running a RedeemGiftCardCommand as a form procedure through its own
 * ProcedureInteractor. A modal dialog observer reports progress to the view. attachView installs
 * that observer with the interactor's current state; detachView removes it and cancels the
 * redemption unless the instance is retained. This lets a redemption in progress carry over to a
 * new view while ending with a destroyed one. The restaurant Fid may be null and is passed to the
 * command unchanged.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RedeemGiftCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.Presenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class GiftCodePresenter
    implements Presenter<GiftCodePresenter.ViewContract>
{
    @NonNull private final ZalmeriaSession session;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> redeemProcedureInteractor;
    @Nullable private final Fid<Restaurant> restaurantFid;

    public GiftCodePresenter(
        @NonNull ZalmeriaSession session,
        @NonNull ProcedureExecutor procedureExecutor,
        @Nullable Fid<Restaurant> restaurantFid)
    {
        this.session = session;
        // The interactor is created here and belongs to this presenter; it is cancelled only
        // through this class.
        this.redeemProcedureInteractor = new ProcedureInteractor<>(procedureExecutor);
        this.restaurantFid = restaurantFid;
    }

    @Override
    public void attachView(@NonNull final ViewContract view,
                           @NonNull Router router)
    {
        // The observer is given the interactor's current state, so a view attached while a
        // redemption is running or finished reflects it.
        redeemProcedureInteractor.setObserver(new ModalDialogTaskObserver<ZalmeriaResponse>(view,
            redeemProcedureInteractor.getState())
        {
            @Override
            protected void onDismissSuccess(@NonNull ZalmeriaResponse result)
            {
                // Runs the default success handling before telling the view to finish with a
                // success result.
                super.onDismissSuccess(result);
                view.finishSuccessfully();
            }

            @Override
            protected void onDismissEarly()
            {
                // If the user dismisses the dialog early, the redemption itself is cancelled, not
                // only hidden.
                super.onDismissEarly();
                redeemProcedureInteractor.cancel();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        // The observer is cleared first so no callback reaches the detached view, whether or not
        // the procedure is then cancelled.
        redeemProcedureInteractor.setObserver(null);
        if (!retainInstance)
        {
            redeemProcedureInteractor.cancel();
        }
    }

    public void redeem(@NonNull String giftCode)
    {
        // Each call starts a new procedure with the code as given and the possibly null restaurant
        // Fid.
        redeemProcedureInteractor.execute(new FormProcedure(new RedeemGiftCardCommand(giftCode, restaurantFid)));
    }

    public interface ViewContract
        extends ModalDialogTaskObserver.ModalDialogContractProvider
    {
        void finishSuccessfully();
    }
}
