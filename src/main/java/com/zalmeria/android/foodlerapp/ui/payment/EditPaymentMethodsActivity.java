/*
 * Payment methods screen that lists saved cards plus extra rows for other methods. It is both the
 * list host and the view contract. The adapter's card taps open the card, and long presses go to
 * the presenter. The presenter calls setAdditionalPaymentMethods whenever user data or Venmo
 * readiness changes. That method rebuilds the extras area from scratch and shows the card and
 * other-method headers only when at least one extra row exists.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Edit all payment methods, including LevelUp, Venmo and Bitcoin options, as well as previously-added credit cards.
 */
public class EditPaymentMethodsActivity extends BasePaymentMethodListFragment<
        EditPaymentMethodsPresenter, EditPaymentMethodsPresenter.ViewContract, CreditCardsAdapter>
        implements EditPaymentMethodsPresenter.ViewContract {

    @Override
    protected CreditCardsAdapter createNewAdapter() {
        // A tap opens the card through the base list's openItem; a long press is left to the
        // presenter.
        return new CreditCardsAdapter(ZalmeriaApplication.component(this).dateTimeFormatter(),
                new BaseCreditCardsAdapter.Listener() {
                    @Override
                    public void onClickCreditCard(@NonNull CreditCard card) {
                        openItem(card);
                    }

                    @Override
                    public void onLongClickCreditCard(@NonNull CreditCard card) {
                        presenter.onLongClickCreditCard(card);
                    }
                });
    }

    @Override
    protected boolean areHeadersVisible() {
        // Headers are enabled here, but setAdditionalPaymentMethods still hides the card and
        // other-method headers when no extra option is shown.
        return true;
    }

    @Override
    protected EditPaymentMethodsPresenter.ViewContract createView() {
        // The activity implements the contract itself, so the presenter talks to this instance.
        return this;
    }

    @Override
    protected EditPaymentMethodsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        return new EditPaymentMethodsPresenter(
                app.session(),
                app.procedureExecutor(),
                app.serverSettings(),
                app.distribution(),
                new BraintreeInteractor(this),
                new UserCountryDetector(this, app.recentLocation()),
                app.responseHelper());
    }

    /**
     * @param isLevelUpSupported whether the LevelUp option is shown
     * @param levelUpEmail email of the connected LevelUp account
     * @param isVenmoSupported whether the Venmo option is shown
     * @param venmoUsername username of the connected Venmo account
     * @param bitcoinEnabled whether the Bitcoin option is shown
     */
    @Override
    public void setAdditionalPaymentMethods(boolean isLevelUpSupported, @Nullable String levelUpEmail,
                                            boolean isVenmoSupported, @Nullable String venmoUsername,
                                            boolean bitcoinEnabled) {
        ViewGroup extrasHolder = footerView.extrasHolder;

        // Without a footer extras holder nothing is changed, header visibility included.
        if (extrasHolder == null) {
            return;
        }

        // Cleared first because this runs again on each user load and each Venmo result; without
        // it the rows would pile up.
        extrasHolder.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();

        // The LevelUp and Venmo rows show the account email or username passed in, which may be
        // null.
        if (isLevelUpSupported) {
            final View row = createPaymentTypeOption(inflater, extrasHolder,
                    R.drawable.ic_payment_method_level_up_vector,
                    getString(R.string.levelup),
                    levelUpEmail, null, false, false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClickLevelUp();
                }
            });
            // The fixed tag string marks which method the row stands for.
            row.setTag("levelUp");
        }

        if (isVenmoSupported) {
            final View row = createPaymentTypeOption(inflater, extrasHolder,
                    R.drawable.ic_payment_method_venmo_vector,
                    getString(R.string.venmo),
                    venmoUsername, null, false, false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClickVenmo();
                }
            });
            row.setTag("venmo");
        }

        // The Bitcoin row gets no account detail, unlike the other two.
        if (bitcoinEnabled) {
            final View row = createPaymentTypeOption(inflater, extrasHolder,
                    R.drawable.ic_payment_method_bitcoin_vector,
                    getString(R.string.payment_method_bitcoin),
                    null, null, false, false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    presenter.onClickBitcoin();
                }
            });
            row.setTag("bitcoin");
        }

        // For example, LevelUp supported with Venmo and Bitcoin off gives one child, so the holder
        // and both headers become VISIBLE. All three off gives zero children and GONE for all
        // three views.
        final int visibility = extrasHolder.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        extrasHolder.setVisibility(visibility);
        headerView.creditCardsHeader.getRoot().setVisibility(visibility);
        footerView.otherMethodsHeader.getRoot().setVisibility(visibility);
    }

    /**
     * Opens the screen with no extras; it needs no arguments.
     */
    public static class CreditCardsRoute implements Router.Route {

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(EditPaymentMethodsActivity.class);
        }
    }
}
