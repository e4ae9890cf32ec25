/*
 * Lets the user enter a card and save it as new. The inherited form hands its data to
 * startSaveProcedure, which forwards it to the presenter built in createPresenter, and the nested
 * route gives the intent that opens this screen.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BaseCreditCardFormActivity;

/**
 * Enter and save a new credit card. The shared form does the checks; the presenter saves.
 */
public class NewCreditCardActivity extends BaseCreditCardFormActivity<NewCreditCardPresenter> {

    public static class NewCreditCardRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // The intent carries no extras, since a new card needs no input to start from.
            return IntentUtils.newIntentForComponent(NewCreditCardActivity.class);
        }
    }

    @Override
    protected void startSaveProcedure(CreditCardFormData creditCardFormData) {
        presenter.startSaveProcedure(creditCardFormData);
    }

    @NonNull
    @Override
    protected NewCreditCardPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Executor and tracking come from the application-wide component; only the permission
        // interactor is bound to this activity.
        AppComponent app = ZalmeriaApplication.component(this);
        return new NewCreditCardPresenter(
                app.procedureExecutor(),
                app.tracking(),
                new PermissionInteractor(this));
    }
}
