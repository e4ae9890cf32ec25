/*
 * Screen for viewing, editing and deleting one saved card. The route stores the card object in a
 * static transient cache and puts only its prefixed fid string in the intent. createPresenter
 * later parses that string back and reads the cache, so the presenter gets the id and, when the
 * cache still holds it, the full card. Saving is handed from the base form straight to the
 * presenter.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.TransientCache;

/**
 * View and edit a saved credit card. The presenter also offers
 * deleting the card.
 */
public class EditCreditCardActivity extends BaseCreditCardFormActivity<EditCreditCardPresenter> {

    public static final String CARD = "CARD";

    /**
     * Static, so the value set by a route is visible to the activity that route launches.
     */
    @NonNull
    private static TransientCache<CreditCard> creditCardTransientCache = new TransientCache<>();

    public static class EditCreditCardRoute implements Router.Route {
        @NonNull
        private final CreditCard creditCard;

        public EditCreditCardRoute(@NonNull CreditCard creditCard) {
            this.creditCard = creditCard;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // The cache is filled while the intent is built, before the activity starts, so the
            // card is there when createPresenter reads it.
            creditCardTransientCache.set(creditCard);
            return IntentUtils.newIntentForComponent(EditCreditCardActivity.class)
                    .putExtra(CARD, FidHelper.toPrefixedString(creditCard.getFid()));
        }
    }

    @Override
    protected void startSaveProcedure(CreditCardFormData creditCardFormData) {
        presenter.startSaveProcedure(creditCardFormData);
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenEditCreditCard);
    }

    @NonNull
    @Override
    protected EditCreditCardPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);

        // The unchecked cast relies on the CARD extra having been written from a credit card fid
        // by EditCreditCardRoute. A null cache value makes the presenter fetch the card itself.
        return new EditCreditCardPresenter(
                app.procedureExecutor(),
                (Fid<CreditCard>) FidHelper.parse(getIntent().getStringExtra(CARD)),
                creditCardTransientCache.get(),
                app.tracking(),
                new PermissionInteractor(this));
    }

}
