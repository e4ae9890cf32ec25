/*
 * Shows the user's saved credit cards and a footer of extra payment options (cash, LevelUp, Venmo,
 * Android Pay, Bitcoin) for one order at one restaurant, and forwards every tap to
 * ChoosePaymentMethodPresenter. PaymentTypeRoute writes the order and restaurant ids as intent
 * extras, and createPresenter reads them back into Fids. The presenter sends its state back
 * through the ViewContract setters: accepted card types and configured card ids go to the adapter,
 * and edit mode swaps the menu. The extra options are rebuilt from scratch on each call. Edit mode
 * is owned by the presenter and mirrored here in inEditMode, which both the menu and the footer
 * rows read.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BaseCreditCardsAdapter;
import com.zalmeria.android.foodlerapp.ui.payment.BasePaymentMethodListFragment;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.Set;

public class ChoosePaymentMethodActivity extends BasePaymentMethodListFragment<ChoosePaymentMethodPresenter, ChoosePaymentMethodPresenter.ViewContract, PaymentSelectionCreditCardAdapter> implements ChoosePaymentMethodPresenter.ViewContract {

    /**
     * Mirror of the presenter's edit mode, changed only through setEditMode. The presenter calls
     * setEditMode before setAdditionalPaymentOptions, so the footer rows are built with the
     * current value.
     */
    protected boolean inEditMode = false;

    /**
     * These keys are written by PaymentTypeRoute and read by getOrderId and getRestaurantId, so
     * both sides must keep using the same constants.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_RESTAURANT_ID = "restId";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Shows a done action while editing and an edit action otherwise. The menu is rebuilt each
        // time setEditMode invalidates it.
        getMenuInflater().inflate(inEditMode ? R.menu.done_action : R.menu.edit_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean result;
        // Both actions only ask the presenter to flip the mode. inEditMode changes later, when the
        // presenter calls back setEditMode, so the activity never flips it locally.
        if (item.getItemId() == R.id.action_done || item.getItemId() == R.id.action_edit) {
            presenter.toggleEditMode();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected PaymentSelectionCreditCardAdapter createNewAdapter() {
        // A tap on a card goes through openItem to presenter.onClickCreditCard. A long tap goes
        // straight to the presenter.
        return new PaymentSelectionCreditCardAdapter(ZalmeriaApplication.component(this).dateTimeFormatter(), new BaseCreditCardsAdapter.Listener() {

            @Override
            public void onClickCreditCard(@NonNull CreditCard creditCard) {
                openItem(creditCard);
            }

            @Override
            public void onLongClickCreditCard(@NonNull CreditCard creditCard) {
                presenter.onLongClickCreditCard(creditCard);
            }
        });
    }

    @Override
    protected ChoosePaymentMethodPresenter.ViewContract createView() {
        return this;
    }

    @NonNull
    private Fid<Order> getOrderId() {
        // The extra holds the prefixed string that FidHelper.toPrefixedString produced in
        // PaymentTypeRoute.
        return new Fid<>(Order.class, getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    @NonNull
    private Fid<Restaurant> getRestaurantId() {
        return new Fid<>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
    }

    @Override
    @NonNull
    protected ChoosePaymentMethodPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        final AppComponent app = ZalmeriaApplication.component(this);
        // The presenter receives both ids from the intent, plus services from the application
        // component. BraintreeInteractor and UserCountryDetector are built against this activity.
        return new ChoosePaymentMethodPresenter(app.session(), app.procedureExecutor(), getOrderId(), getRestaurantId(),
                app.serverSettings(), new BraintreeInteractor(this),
                app.distribution(), new UserCountryDetector(this, app.recentLocation()),
                app.responseHelper());
    }

    @Override
    public void setAcceptedCreditCardTypes(@NonNull Set<CreditCardType> creditCardTypes) {
        mAdapter.setAcceptedCreditCardTypes(creditCardTypes);
    }

    @Override
    protected void openItem(@NonNull CreditCard creditCard) {
        presenter.onClickCreditCard(creditCard);
    }

    @Override
    protected boolean areHeadersVisible() {
        return false;
    }

    @Override
    public void setConfiguredCardIds(@NonNull Set<String> configuredCardIds) {
        mAdapter.setConfiguredCardIds(configuredCardIds);
        // setAcceptedCreditCardTypes does not refresh the list, but the presenter calls this
        // setter right after it. This single notify on the bookends wrapper therefore redraws rows
        // for both changes.
        bookends.notifyDataSetChanged();
    }

    @Override
    public void setEditMode(boolean mEditMode){
        inEditMode = mEditMode;
        // Triggers onCreateOptionsMenu again, so the menu switches to done or edit to match the
        // new value.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setAdditionalPaymentOptions(boolean acceptsCash, boolean isCashConfigured,
                                            boolean acceptsLevelUp, boolean levelUpConfigured, @Nullable String levelUpEmail,
                                            boolean acceptsVenmo, boolean venmoConnected, @Nullable String venmoUsername,
                                            boolean androidPayAvailable, boolean androidPayConnected, boolean bitcoinAvailable) {

        //clear out the view before adding new things
        final ViewGroup paymentOptionsHolder = footerView.extrasHolder;
        if (paymentOptionsHolder != null) {
            // The holder is emptied first because this method runs after every load, readiness
            // result and mode toggle. Without this, rows would pile up. If extrasHolder is null,
            // nothing is drawn at all.
            paymentOptionsHolder.removeAllViews();

            final LayoutInflater inflater = getLayoutInflater();

            //cash
            final View cashRow;
            // The cash row is always present. When the order does not accept cash, it shows the
            // no_cash subtitle, is never marked configured, and gets no click listener.
            if (acceptsCash) {
                cashRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_cash_vector, getString(R.string.cash),
                        null, null, isCashConfigured, inEditMode);
                cashRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickCash();
                    }
                });
            } else {
                cashRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_cash_vector, getString(R.string.cash),
                        null, getString(R.string.no_cash), false, true);
            }
            cashRow.setTag("cash");

            //levelup
            if (acceptsLevelUp) {
                final View levelUpRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_level_up_vector, getString(R.string.levelup),
                        levelUpEmail, null, levelUpConfigured, false);
                levelUpRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickLevelUp();
                    }
                });
                levelUpRow.setTag("levelUp");
            }

            //venmo
            if (acceptsVenmo) {
                final View venmoRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_venmo_vector, getString(R.string.venmo),
                        venmoUsername, null, venmoConnected, false);
                venmoRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickVenmo();
                    }
                });
                venmoRow.setTag("venmo");
            }

            // The Android Pay and Bitcoin rows are added only when the presenter reports them
            // available. They get a click listener only outside edit mode, so taps while editing
            // do nothing.
            if (androidPayAvailable) {
                final View androidPayRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_android_pay_vector,
                        getString(R.string.payment_method_android_pay),
                        null, null, androidPayConnected, inEditMode);
                if (!inEditMode) {
                    androidPayRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onClickAndroidPay();
                        }
                    });
                }

                androidPayRow.setTag("androidPay");
            }

            if (bitcoinAvailable) {
                final View bitcoinRow = createPaymentTypeOption(
                        inflater, paymentOptionsHolder,
                        R.drawable.ic_payment_method_bitcoin_vector,
                        getString(R.string.payment_method_bitcoin),
                        null, null, false, inEditMode);
                if (!inEditMode) {
                    bitcoinRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onClickBitcoin();
                        }
                    });
                }

                bitcoinRow.setTag("bitcoin");
            }

            // The holder is shown only after it has been rebuilt, and only when it exists.
            paymentOptionsHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the launch intent for this screen. It stores both ids as prefixed strings under the
     * same extra keys that getOrderId and getRestaurantId read.
     */
    public static class PaymentTypeRoute implements Router.Route {
        @NonNull
        private final Fid<Order> orderId;
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public PaymentTypeRoute(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId) {
            this.orderId = orderId;
            this.restaurantId = restaurantId;
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(ChoosePaymentMethodActivity.class)
                    .putExtra(EXTRA_ORDER_ID, FidHelper.toPrefixedString(orderId))
                    .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
        }
    }
}
