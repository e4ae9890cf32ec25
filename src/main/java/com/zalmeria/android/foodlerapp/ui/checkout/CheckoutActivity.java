/*
 * Drives the checkout screen. createPresenter builds a CheckoutPresenter from the order and
 * restaurant ids in the launch intent, plus app-wide services. createView inflates the layout,
 * routes taps on the payment, tip, instructions, submit, Dashed, promo-code and bucks rows to that
 * presenter, and returns a ViewContract through which the presenter pushes loading, error and
 * order state back. setOrder may run repeatedly, so it clears and rebuilds the charge lines and
 * upgrade rows and resets colors and visibility on every call. CheckoutRoute writes the two ids
 * into the launch intent and reads them back under the same extra keys.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v7.content.res.AppCompatResources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.CheckoutBinding;
import com.zalmeria.android.foodlerapp.databinding.DashedUpgradeOptionBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderReceiptLineBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.OrderValidationErrorsController;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.List;

/**
 * Checkout screen that renders an order, its payment, tip, charges, Zalmeria Bucks and Dashed
 * upgrades, and forwards user actions to CheckoutPresenter.
 */
public class CheckoutActivity extends PresenterActivity<CheckoutPresenter, CheckoutPresenter.ViewContract> {

    /**
     * Assigned in createView and read by every ViewContract method and by getBinding; it is null
     * until createView has run.
     */
    private CheckoutBinding binding;
    /**
     * Created in createView, handed to the presenter through getFulfillmentView, and torn down in
     * onDestroy, so onDestroy relies on createView having run first.
     */
    private FulfillmentViewController fulfillmentViewController;

    public enum Tab {DELIVERY, PICKUP}

    @Override
    @NonNull
    protected CheckoutPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Both ids come from the launch intent through CheckoutRoute's readers, so the activity
        // expects an intent built by CheckoutRoute.getLaunchIntent. The BraintreeInteractor is
        // built per activity from this instance, while the other collaborators come from the
        // shared application component.
        AppComponent app = ZalmeriaApplication.component(this);
        return new CheckoutPresenter(CheckoutRoute.getOrderId(getIntent()),
                CheckoutRoute.getRestaurantId(getIntent()),
                app.procedureExecutor(),
                app.session(),
                app.preferences(),
                app.stringProvider(),
                app.dateTimeFormatter(),
                app.tracking(),
                new BraintreeInteractor(this),
                app.errors(),
                app.responseHelper(),
                app.userData()
                );
    }

    /**
     * Builds the requested string, a space, then the learn_more string. Only the learn_more part
     * is tinted: for a text of length n, the color covers indexes n+1 to the end. It is used for
     * both Dashed explanation texts.
     */
    private CharSequence getTextWithLearnMoreLink(@StringRes int textId) {
        SpannableStringBuilder subtext = new SpannableStringBuilder(getString(textId));
        subtext.append(" ");

        SpannableString learnMore = new SpannableString(getString(R.string.learn_more));
        // The span is set on the standalone string before it is appended, so its range matches
        // exactly the appended learn_more characters.
        learnMore.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)),
                0, learnMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtext.append(learnMore);
        return subtext;
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    protected CheckoutPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // Sets the content view and returns the generated binding. Every view reference and
        // listener below depends on this running first.
        binding = DataBindingUtil.setContentView(this, R.layout.checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passes the presenter field as it stands at this point, so the presenter is expected to
        // exist before createView runs.
        fulfillmentViewController = new FulfillmentViewController(binding.fulfillment, presenter);

        // These listeners are attached once per view creation. setOrder re-attaches only the
        // bucks-row listener.
        binding.payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickPaymentMethod();
            }
        });

        binding.tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTip();
            }
        });

        binding.specialInstructionsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSpecialInstructions();
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitOrder();
            }
        });

        binding.dashedUpgradesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickDashedLearnMore();
            }
        });

        // The Dashed upgrade header and the included-Dashed banner both open the same learn-more
        // action.
        binding.dashedInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickDashedLearnMore();
            }
        });

        binding.promoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickGiftCode();
            }
        });

        // The returned contract is an anonymous class that closes over binding and presenter. Its
        // methods therefore always act on the views inflated above.
        return new CheckoutPresenter.ViewContract() {

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
                // The submit button stays hidden until setOrder shows it again. showError does not
                // restore it, so it remains hidden while an error is shown.
                binding.submitButton.setVisibility(View.GONE);
            }

            @Override
            public void showError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void setOrder(@NonNull final Order order, @NonNull final User user,
                    @Nullable CheckoutPresenter.PaymentMethodDescriptor paymentMethodDescriptor,
                    @NonNull MonetaryValue applicableZalmeriaBucks,
                    @NonNull MonetaryValue amountDue,
                    boolean acceptsZalmeriaBucks,
                    boolean dashedDeliveryIncluded,
                    List<Order.DashedUpgradeOption> dashedUpgradeOptions,
                    @NonNull Restaurant restaurant) {
                binding.loadingLayout.setContentLoaded();
                binding.submitButton.setVisibility(View.VISIBLE);

                // The Runnable passed here is the action taken when the user chooses to add more
                // food from the validation message. It is delegated to the presenter.
                OrderValidationErrorsController.bind(binding.deliveryMinimumError, order, restaurant, true, new Runnable() {
                    @Override
                    public void run() {
                        presenter.onClickAddMoreFood();
                    }
                });

                // With no payment method, the text is cleared and, below, the left icon is cleared
                // too.
                if (paymentMethodDescriptor == null) {
                    binding.paymentfield.setText(null);
                } else {
                    // The payment text becomes the method text, then an optional small grey
                    // subtext after a space, then a newline and the amount due in the same small
                    // grey style. For example, with text T, subtext S and amount A, the result is
                    // "T S\nA". A blank subtext drops " S" and leaves "T\nA".
                    SpannableStringBuilder sb = new SpannableStringBuilder(paymentMethodDescriptor.text);
                    // create subtext
                    if (StringUtils.isNotBlank(paymentMethodDescriptor.subtext)) {
                        SpannableString subtext = new SpannableString(paymentMethodDescriptor.subtext);
                        subtext.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.caption_text)),
                                0, subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        subtext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_grey_text)),
                                0, subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(" ").append(subtext);
                    }

                    // create amount due
                    sb.append("\n");
                    // getValue supplies the displayed amount string, whose spans cover its whole
                    // length.
                    SpannableString chargeAmount = new SpannableString(amountDue.getValue());
                    chargeAmount.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.caption_text)),
                            0, chargeAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chargeAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_grey_text)),
                            0, chargeAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(chargeAmount);
                    binding.paymentfield.setText(sb);
                }
                // Only the start (left) drawable is set. It is taken from the descriptor's icon
                // resource, or removed when there is no descriptor.
                binding.paymentfield.setCompoundDrawablesWithIntrinsicBounds(
                        paymentMethodDescriptor == null ? null :
                                AppCompatResources.getDrawable(CheckoutActivity.this, paymentMethodDescriptor.iconRes),
                        null, null, null);

                // Pickup orders hide the tip row. Cash deliveries show a fixed, non-clickable
                // orange message. Other deliveries show the tip, or a blank field, and stay
                // clickable.
                if (order.isPickupOrder()) {
                    binding.tipContainer.setVisibility(View.GONE);
                } else {
                    binding.tipContainer.setVisibility(View.VISIBLE);
                    if (order.isPaymentInCash()) {
                        binding.tipContainer.setClickable(false);
                        binding.tipfield.setText(R.string.tip_upon_delivery);
                        binding.tipfield.setTextColor(getResources().getColor(R.color.zalmeria_orange));
                    } else {
                        binding.tipContainer.setClickable(true);
                        MonetaryValue tip = order.getTip();
                        // A zero tip is treated like a missing one, so the field shows nothing
                        // rather than a zero amount.
                        if (tip == null || tip.isZeroValue()) {
                            // no tip value is known (and thus not rendered) yet.
                            binding.tipfield.setText(null);
                        } else {
                            binding.tipfield.setText(tip.getValue());
                        }
                        // The color is reset on every render because an earlier cash render may
                        // have turned this same view orange.
                        binding.tipfield.setTextColor(getResources().getColor(R.color.black_text));
                    }
                }

                LayoutInflater layoutInflater = getLayoutInflater();
                // Old lines are removed first, so calling setOrder again does not duplicate the
                // charge rows.
                binding.charges.removeAllViews();
                for (Order.Charge charge : order.getCharges()) {
                    addCostLine(binding.charges, charge.description, charge.getAmount(), layoutInflater);
                }
                if (order.hasZalmeriaBucksApplied()) {
                    // The applied bucks are negated so the line reads as a deduction. A negative
                    // value also makes addCostLine color the amount green: applying 5.00 in bucks
                    // adds a green line of -5.00.
                    addCostLine(binding.charges, getString(R.string.bucks_applied), applicableZalmeriaBucks.negate(), layoutInflater);
                }
                // The submit button's side text repeats the amount due on a second line.
                binding.submitButton.setAside(getString(R.string.amount_due) + "\n" + amountDue.getValue());
                binding.specialInstructions.setText(order.getComments());

                // update zalmeria bucks, if any are available.
                MonetaryValue availableZalmeriaBucks = user.getZalmeriaBucks();
                // This visibility is provisional, because the branch below sets the bucks row's
                // visibility again in every case.
                binding.zalmeriaBucks.setVisibility(acceptsZalmeriaBucks || order.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks) ? View.VISIBLE : View.GONE);
                // A new listener replaces the previous one on each setOrder call.
                binding.zalmeriaBucks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickZalmeriaBucks();
                    }
                });
                SpannableStringBuilder zalmeriaBucksText = new SpannableStringBuilder();
                // Once bucks are applied, the bucks row is always shown. Otherwise it is shown
                // only when the restaurant accepts bucks and the user's balance is above zero, so
                // this branch decides the row's final visibility.
                if (order.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks)) {
                    // When bucks are applied and nothing is left to pay, the payment-method row is
                    // hidden. If an amount remains, it is shown.
                    binding.payment.setVisibility(amountDue.isZeroValue() ? View.GONE : View.VISIBLE);
                    binding.zalmeriaBucks.setVisibility(View.VISIBLE);
                    // The applied text is followed by the unapply link, so the row reads as the
                    // applied amount, a space, then the orange link.
                    SpannableString appliedText = new SpannableString(getString(R.string.you_applied_bucks, applicableZalmeriaBucks.getValue()));
                    appliedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.material_black_text)),
                            0, appliedText.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    zalmeriaBucksText.append(appliedText);

                    SpannableString linkText = new SpannableString(getString(R.string.unapply_bucks));
                    linkText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)),
                            0, linkText.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    zalmeriaBucksText.append(" ").append(linkText);
                } else {
                    // Without bucks applied, a payment method is always needed, so the payment row
                    // is shown again in case an earlier render hid it.
                    binding.payment.setVisibility(View.VISIBLE);
                    // The offer appears only when the restaurant accepts bucks and the raw balance
                    // is strictly positive, so a zero balance hides the row.
                    if (acceptsZalmeriaBucks && availableZalmeriaBucks.getRawValue() > 0) {
                        binding.zalmeriaBucks.setVisibility(View.VISIBLE);
                        binding.zalmeriaBucksBalance.setText(getString(R.string.you_have_bucks, availableZalmeriaBucks.getValue()));
                        SpannableString availableText = new SpannableString(getString(R.string.you_have_bucks, availableZalmeriaBucks.getValue()));
                        availableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_grey_text)),
                                0, availableText.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        zalmeriaBucksText.append(availableText);

                        SpannableString linkText = new SpannableString(getString(R.string.apply_bucks));
                        linkText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)),
                                0, linkText.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        zalmeriaBucksText.append(" ").append(linkText);
                    } else {
                        binding.zalmeriaBucks.setVisibility(View.GONE);
                    }
                }
                // The builder stays empty when neither branch adds text, which clears any earlier
                // text from this view.
                binding.zalmeriaBucksBalance.setText(zalmeriaBucksText);

                // setup Dashed upgrade options
                if (dashedUpgradeOptions.isEmpty()) {
                    binding.dashedUpgradesHeader.setVisibility(View.GONE);
                    binding.dashedUpgrades.setVisibility(View.GONE);
                } else {
                    binding.dashedUpgradesHeader.setVisibility(View.VISIBLE);
                    binding.dashedUpgradesExplanation.setText(getTextWithLearnMoreLink(R.string.upgrade_delivery_to_dashed_subtext));

                    binding.dashedUpgrades.setVisibility(View.VISIBLE);
                    // Rows from an earlier setOrder call are removed before the current options
                    // are inflated.
                    binding.dashedUpgrades.removeAllViews();
                    final LayoutInflater inflater = getLayoutInflater();
                    for (final Order.DashedUpgradeOption dashedUpgradeOption : dashedUpgradeOptions) {
                        // The row is inflated unattached and added to the container below, once
                        // its fields are set.
                        final DashedUpgradeOptionBinding optionBinding =
                                DataBindingUtil.inflate(inflater, R.layout.dashed_upgrade_option, binding.dashedUpgrades, false);

                        // set default values for the checkbox and details fields
                        optionBinding.checkbox.setChecked(dashedUpgradeOption.selected);
                        // The details view's selected state mirrors the checkbox, so selection
                        // styling follows the checked option.
                        optionBinding.details.setSelected(optionBinding.checkbox.isChecked());

                        // update values for the checkbox and details fields
                        optionBinding.checkbox.setText(dashedUpgradeOption.text);
                        // A disabled option disables both the checkbox and its details, while
                        // still showing its preset checked state.
                        optionBinding.checkbox.setEnabled(!dashedUpgradeOption.disabled);
                        optionBinding.details.setText(dashedUpgradeOption.details);
                        optionBinding.details.setEnabled(optionBinding.checkbox.isEnabled());
                        optionBinding.details.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the details toggles the checkbox through performClick,
                                // which runs the checked-change listener just like a direct tap.
                                optionBinding.checkbox.performClick();
                            }
                        });

                        binding.dashedUpgrades.addView(optionBinding.getRoot());
                        // The listener is attached after the initial setChecked, so restoring the
                        // preselected option does not call setDashedUpgrade.
                        optionBinding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                optionBinding.details.setSelected(isChecked);
                                if (isChecked) {
                                    // This keeps at most one option checked: checking one unchecks
                                    // all the others. Each unchecked sibling fires its own
                                    // listener with false, which only clears its details selection
                                    // and never calls the presenter.
                                    for (int i = 0; i < binding.dashedUpgrades.getChildCount(); i++) {
                                        // Each child was inflated through DataBindingUtil.inflate,
                                        // so getBinding can recover its DashedUpgradeOptionBinding
                                        // and its checkbox.
                                        CompoundButton checkbox = ((DashedUpgradeOptionBinding) DataBindingUtil.getBinding(binding.dashedUpgrades.getChildAt(i))).checkbox;
                                        if (checkbox != buttonView) {
                                            checkbox.setChecked(false);
                                        }
                                    }
                                    // Only checking reports to the presenter. Unchecking the
                                    // current option sends nothing.
                                    presenter.setDashedUpgrade(dashedUpgradeOption);
                                }
                            }
                        });
                    }
                }

                // The included-Dashed banner is independent of the upgrade list and is driven only
                // by dashedDeliveryIncluded.
                binding.dashedInclude.setVisibility(dashedDeliveryIncluded ? View.VISIBLE : View.GONE);
                binding.dashedIncludeExplanation.setText(getTextWithLearnMoreLink(R.string.checkout_dashed));
            }

            @Override
            @NonNull
            public ModalDialogContract getModalDialogContract() {
                // The dialog contract comes from this activity's support fragment manager.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void showRequiredHintAsErrors() {
                // The same error color is applied to the hints of the address, payment, phone and
                // time fields, so the required fields that are still empty stand out.
                int color = getResources().getColor(R.color.new_red_error_text);
                binding.fulfillment.addressfield.setHintTextColor(color);
                binding.paymentfield.setHintTextColor(color);
                binding.fulfillment.phonenumber.setHintTextColor(color);
                binding.fulfillment.timeField.setHintTextColor(color);
            }

            @Override
            @NonNull
            public FulfillmentViewController getFulfillmentView() {
                return fulfillmentViewController;
            }
        };
    }

    @Override
    @Nullable
    protected String getScreenName() {
        // The screen name is read from a string resource.
        return getString(R.string.ScreenCheckout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fulfillment controller is torn down after the superclass's onDestroy.
        fulfillmentViewController.onDestroy();
    }

    /**
     * Inflates one receipt row into container and appends it. The label is always grey. The amount
     * is green when its raw value is below zero and grey otherwise, so -2.00 shows green while 0
     * and 3.50 show grey.
     */
    private static void addCostLine(@NonNull ViewGroup container, @NonNull String label, @NonNull MonetaryValue value, @NonNull LayoutInflater layoutInflater) {
        // The row is inflated unattached and added at the end of this method.
        final OrderReceiptLineBinding lineBinding = DataBindingUtil.inflate(layoutInflater, R.layout.order_receipt_line, container, false);
        lineBinding.itemName.setText(label);
        lineBinding.itemTotal.setText(value.getValue());

        //noinspection deprecation
        lineBinding.itemName.setTextColor(container.getResources().getColor(R.color.secondary_grey_text));
        //noinspection deprecation
        lineBinding.itemTotal.setTextColor(container.getResources().getColor(value.getRawValue() < 0 ? R.color.green_text : R.color.secondary_grey_text));
        container.addView(lineBinding.getRoot());
    }

    /**
     * Exposes the binding for tests. It returns null before createView has run.
     */
    @VisibleForTesting public CheckoutBinding getBinding() {
        return binding;
    }

    /**
     * Launch route for this screen. It carries the order and restaurant ids that createPresenter
     * reads back through the static readers.
     */
    public static class CheckoutRoute implements Router.Route {

        /**
         * Both keys are shared by getLaunchIntent and the static readers, so the written and read
         * extras always use the same names.
         */
        private static final String ARG_ORDER_ID = "orderId";
        private static final String ARG_RESTAURANT_ID = "restId";

        @NonNull private final Fid<Order> orderId;
        @NonNull private final Fid<Restaurant> restaurantId;

        public CheckoutRoute(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId) {
            this.orderId = orderId;
            this.restaurantId = restaurantId;
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            // Each id is stored as the string from FidHelper.toPrefixedString, and the readers
            // pass that stored string unchanged to the Fid constructor.
            return IntentUtils.newIntentForComponent(CheckoutActivity.class)
                    .putExtra(ARG_ORDER_ID, FidHelper.toPrefixedString(orderId))
                    .putExtra(ARG_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
        }

        @NonNull
        public static Fid<Order> getOrderId(@NonNull Intent intent) {
            // getStringExtra returns null when the extra is absent, and that null is passed on to
            // the Fid constructor.
            return new Fid<>(Order.class, intent.getStringExtra(ARG_ORDER_ID));
        }

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            // Reads the restaurant id the same way as the order id, under its own key.
            return new Fid<>(Restaurant.class, intent.getStringExtra(ARG_RESTAURANT_ID));
        }

    }
}
