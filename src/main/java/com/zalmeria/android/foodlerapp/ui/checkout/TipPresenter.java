/*
 * Holds the tip screen's logic: on attach it fills the view from the route parameters, and each
 * tip the user saves or picks is sent as a SetOrderTipCommand inside a FormProcedure run by the
 * ProcedureInteractor. The ModalDialogTaskObserver set in attachView reports progress through the
 * view; a successful dismissal navigates up and an early dismissal cancels the request. attachView
 * must run before onSave or chooseTipPercent, and detachView drops the observer.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SetOrderTipCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class TipPresenter extends ViewHoldingPresenter<TipPresenter.ViewContract> {

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;

    @NonNull
    private final TipActivity.TipRoute.Parameters params;

    public TipPresenter(@NonNull ProcedureExecutor procedureExecutor, @NonNull TipActivity.TipRoute.Parameters params) {
        procedureInteractor = new ProcedureInteractor<>(procedureExecutor);
        this.params = params;
    }


    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);

        // A missing tip in the route is shown as zero, so the field always starts with a value.
        if (params.tip != null) {
            view.setTip(params.tip);
        } else {
            view.setTip(MonetaryValue.ZERO);
        }

        view.setContent(params.totalBeforeTip, params.subtotal);

        procedureInteractor.setObserver(new ModalDialogTaskObserver<ZalmeriaResponse>(view, procedureInteractor.getState()) {
            @Override
            protected void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                super.onDismissSuccess(result);
                // The screen is left only after the success dialog is dismissed, so the user sees
                // the outcome first.
                router.navigateUp();
            }

            @Override
            protected void onDismissEarly() {
                super.onDismissEarly();
                // Dismissing the dialog before the procedure finishes aborts the pending request.
                procedureInteractor.cancel();
            }
        });

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Clearing the observer keeps procedure callbacks from reaching a view and router that are
        // no longer attached.
        procedureInteractor.setObserver(null);
    }

    public void onSave(@NonNull String tip) {
        assert view != null;

        double val;

        // An empty field means no tip; otherwise the text is parsed as a decimal, e.g. "12.50"
        // becomes 12.5, and text that is not a number makes parseDouble throw
        // NumberFormatException.
        if (TextUtils.isEmpty(tip)) {
            val = 0;
        } else {
            val = Double.parseDouble(tip);
        }

        save(new MonetaryValue(val));
    }

    private void save(@NonNull MonetaryValue tip) {
        procedureInteractor.execute(new FormProcedure(new SetOrderTipCommand(params.restaurantFid, tip)));
    }

    public void chooseTipPercent(int percent) {
        assert view != null;

        MonetaryValue mTip = params.subtotal.monetaryValueFromPercent(percent);

        // The view is updated before the save, so the chosen amount shows while the request runs.
        view.setTip(mTip);
        save(mTip);
    }

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void setContent(@NonNull MonetaryValue totalBeforeTip, @NonNull MonetaryValue subtotal);

        void setTip(@NonNull MonetaryValue tip);
    }
}
