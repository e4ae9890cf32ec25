/*
 * Shows the receipt for one order. The activity builds an OrderReceiptPresenter from the order id
 * in its launch intent and from app-wide services, then gives it a view contract whose methods
 * fill the data-bound layout: delivery details, item groups, charges, payments, split shares,
 * points and ratings. Taps and rating changes on the layout are passed back to the presenter. A
 * dev intent also stores an OrderSummary in a static cache and sets a no-load flag, which makes
 * createPresenter use a NoOpProcedureExecutor, an empty RestaurantUserInfo and the session user.
 * OrderReceiptRoute builds the normal launch intent for the router.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.OrderReceiptBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderReceiptItemBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderReceiptLineBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TransientCache;
import com.zalmeria.android.foodlerapp.utils.tasks.NoOpProcedureExecutor;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

public class OrderReceiptActivity extends PresenterActivity<OrderReceiptPresenter, OrderReceiptPresenter.ViewContract> {

    /**
     * Boolean extra. Only newDevIntent sets it, and createPresenter reads it with a default of
     * false, so routed launches never get the no-load dependencies.
     */
    private static final String EXTRA_NO_LOAD = "noLoad";
    /**
     * Holds the order id as the prefixed string from FidHelper.toPrefixedString; getOrderId
     * rebuilds the Fid from it.
     */
    private static final String EXTRA_ORDER_ID = "orderId";

    /**
     * Static, so it is shared by every instance of this activity. The summary reaches the new
     * activity through this field, not through the intent. newDevIntent writes it, and
     * createPresenter reads it on every launch, whatever the no-load flag says.
     */
    private static TransientCache<OrderSummary> orderSummaryTransientCache = new TransientCache<>();

    /**
     * Assigned in createView. Every listener and view-contract method reads it, so none of them
     * may run before createView has set the content view.
     */
    private OrderReceiptBinding binding;

    /**
     * Private builder that only carries the order id. Callers add any other extras to the returned
     * intent.
     */
    private static Intent newIntent(@NonNull Fid<Order> orderId) {
        return IntentUtils.newIntentForComponent(OrderReceiptActivity.class)
                .putExtra(EXTRA_ORDER_ID, FidHelper.toPrefixedString(orderId));
    }

    /**
     * Caches the summary before building the intent, so the value is already in place when the
     * launched activity calls createPresenter. The intent itself carries only the id and the
     * no-load flag.
     */
    @VisibleForTesting
    public static Intent newDevIntent(@NonNull OrderSummary orderSummary) {
        orderSummaryTransientCache.set(orderSummary);
        return newIntent(orderSummary.order.id).putExtra(EXTRA_NO_LOAD, true);
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenOrderDetails);
    }

    @Override
    public String toString() {
        // Guards against a missing intent so that toString still works when there is none;
        // otherwise the order id is included.
        return getIntent() == null ? super.toString() :
                getClass().getSimpleName() + "{orderId='" + getOrderId() + "'}";
    }

    @NonNull
    private Fid<Order> getOrderId() {
        // Rebuilds the typed id for Order from the string extra that newIntent stored.
        return new Fid<>(Order.class, getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    @Override
    @NonNull
    protected OrderReceiptPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent component = ZalmeriaApplication.component(this);
        // When this is true, three arguments change: the executor becomes a no-op, restaurant info
        // becomes an empty instance, and the session user is passed. In a normal launch the last
        // two are null.
        boolean noload = getIntent().getBooleanExtra(EXTRA_NO_LOAD, false);
        OrderReceiptPresenter presenter = new OrderReceiptPresenter(
                getOrderId(),
                noload ? new NoOpProcedureExecutor() : component.procedureExecutor(),
                orderSummaryTransientCache.get(),
                component.dateTimeFormatter(),
                noload ? new RestaurantUserInfo() : null,
                noload ? component.session().getUser() : null,
                component.stringProvider(),
                component.session(),
                noload,
                component.driverRatingUpdates(),
                component.responseHelper());
        return presenter;
    }

    @Override
    @NonNull
    protected OrderReceiptPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // Turns on up navigation in the action bar before the layout is inflated.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflates the layout, makes it the content view and returns its binding. Every listener
        // below depends on this having happened first.
        binding = DataBindingUtil.setContentView(this, R.layout.order_receipt);

        binding.pickupDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickPickupDestination();
            }
        });

        binding.emailZalmeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUsDialogFragment.show(getSupportFragmentManager());
            }
        });

        binding.pointsEarnedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list and the redeem button together. Both take the new value
                // computed from the list, so they can never show different states. The starting
                // state comes from the layout.
                int visibility = binding.pointsEarnedList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                binding.pointsEarnedList.setVisibility(visibility);
                binding.redeemPoints.setVisibility(visibility);
            }
        });

        binding.redeemPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRedeemPoints();
            }
        });

        binding.driverRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is false when the bar changes from code, such as setRating in
                // showDriverRating, so only user changes reach the presenter.
                if (fromUser) {
                    presenter.setDriverRating(new Rating(rating));
                }

                // The label is updated even for changes made from code. A rating of 0 shows the
                // prompt, and any other value shows the thanks text.
                binding.driverRatingLabel.setText(rating == 0 ? R.string.rate_your_driver_label : R.string.rate_your_driver_thanks);
            }
        });

        binding.restaurantRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // The cast truncates toward zero, so a half-star 3.5 is sent as 3. Driver
                    // ratings, by contrast, keep the float inside a Rating.
                    presenter.setRestaurantRating((int) rating);
                }
            }
        });

        // Anonymous contract that closes over binding and presenter. The presenter drives the
        // screen only through these methods.
        OrderReceiptPresenter.ViewContract view = new OrderReceiptPresenter.ViewContract() {
            @Override
            @NonNull
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void showError(@NonNull Throwable e, @Nullable LoadingLayout.OnRetryListener
                    onRetryListener) {
                binding.loadingLayout.setError(e, onRetryListener);
            }

            @Override
            public void showContentLoaded() {
                binding.loadingLayout.setContentLoaded();
            }

            @Override
            public void setDeliveryInformation(@NonNull String deliveryInformationTitle, @NonNull String deliveryInformationText, @Nullable String pickupDestination) {
                binding.deliveryInformationTitle.setText(deliveryInformationTitle);
                binding.deliveryInformationText.setText(deliveryInformationText);
                binding.pickupDestination.setText(pickupDestination);
                // A null destination hides the tappable pickup view, so its click handler can only
                // fire when a destination is shown.
                binding.pickupDestination.setVisibility(pickupDestination == null ? View.GONE : View.VISIBLE);
            }

            @Override
            public void setSpecialInstructions(@Nullable String specialInstructions) {
                // Makes the section visible on every call. The presenter decides whether to call
                // this at all.
                binding.specialInstructions.setVisibility(View.VISIBLE);
                String bold = getString(R.string.special_instructions);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(bold).append(" ").append(specialInstructions);
                // The bold span covers indices 0 to bold.length(), which is only the label. The
                // space and the instructions after it keep normal weight.
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                binding.specialInstructions.setText(stringBuilder);
            }

            @Override
            public void setRestaurantName(@NonNull String restaurantName) {
                // OR-ing the flag adds an underline to the existing paint flags instead of
                // replacing them. The click handler set below forwards to the presenter.
                binding.restaurantName.setPaintFlags(binding.restaurantName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.restaurantName.setText(restaurantName);
                binding.restaurantName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickRestaurantName();
                    }
                });
            }

            @Override
            public void setTotal(@NonNull String orderTotalText) {
                binding.total.setText(orderTotalText);
            }

            @Override
            public void showCancelled() {
                binding.cancelledContainer.setVisibility(View.VISIBLE);
                // The recreate and support links are underlined the same way. Recreate calls the
                // same presenter method as showRecreateOrder, and support opens the same dialog as
                // the email button.
                binding.cancelledRecreate.setPaintFlags(binding.cancelledRecreate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.cancelledRecreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.recreateOrder();
                    }
                });
                binding.cancelledEmailSupport.setPaintFlags(binding.cancelledEmailSupport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.cancelledEmailSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactUsDialogFragment.show(getSupportFragmentManager());
                    }
                });
            }

            @Override
            public void setItems(@NonNull Map<OrderItemHeader, List<OrderItem>> items) {
                LayoutInflater inflater = getLayoutInflater();
                // Clearing first means a repeated call replaces the lists instead of adding to
                // them.
                binding.itemLists.removeAllViews();
                for (final Map.Entry<OrderItemHeader, List<OrderItem>> entry : items.entrySet()) {
                    // Each map entry gets its own container. Groups appear in the map's iteration
                    // order.
                    ViewGroup itemHolder = (ViewGroup) inflater.inflate(R.layout.order_receipt_item_list, binding.itemLists, false);
                    // A null key gives a group with no header row.
                    if (entry.getKey() != null) {
                        TextView header = (TextView) inflater.inflate(R.layout.order_receipt_item_list_header, itemHolder, false);
                        header.setText(entry.getKey().getText());
                        if (entry.getKey().isOwner()) {
                            // Arguments are left, top, right and bottom drawable resource ids, and
                            // 0 means none. Owner headers therefore get the group icon after the
                            // text.
                            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_small, 0);
                        }
                        itemHolder.addView(header);
                    }
                    for (final OrderItem item : entry.getValue()) {
                        OrderReceiptItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_item, itemHolder, false);
                        itemBinding.itemName.setText(item.getName());
                        itemBinding.itemQuantity.setText(String.valueOf(item.getQuantity()));
                        itemBinding.itemTotal.setText(MonetaryValue.PLAIN.format(item.getPrice()));
                        // Blank details hide the description view. The explicit VISIBLE in the
                        // else branch keeps the two cases symmetric.
                        if (StringUtils.isBlank(item.getDetail())) {
                            itemBinding.itemDescription.setVisibility(View.GONE);
                        } else {
                            itemBinding.itemDescription.setVisibility(View.VISIBLE);
                            itemBinding.itemDescription.setText(item.getDetail());
                        }
                        // Only items that can be rated show a rating bar. The listener keeps the
                        // final item so the presenter receives that item's id.
                        if (item.canRate()) {
                            itemBinding.itemRating.setVisibility(View.VISIBLE);
                            // The stored rating is set before the listener is attached, so this
                            // initial value is never reported back to the presenter.
                            itemBinding.itemRating.setRating(Rating.value(item.getRating()));
                            itemBinding.itemRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                    if (fromUser) {
                                        presenter.setItemRating(item.getId(), rating);
                                    }
                                }
                            });
                        } else {
                            itemBinding.itemRating.setVisibility(View.GONE);
                        }
                        itemHolder.addView(itemBinding.getRoot());
                    }
                    binding.itemLists.addView(itemHolder);
                }
            }

            @Override
            public void setCharges(@NonNull List<OrderSummary.Order.Charge> charges) {
                LayoutInflater inflater = getLayoutInflater();
                // Clears old lines so that repeated calls replace them.
                binding.charges.removeAllViews();
                for (OrderSummary.Order.Charge charge : charges) {
                    OrderReceiptLineBinding lineBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_line, binding.charges, false);
                    lineBinding.itemName.setText(charge.description);
                    // Negative amounts, such as a -2.00 adjustment, are drawn in green. Zero and
                    // positive amounts keep the layout's default colour.
                    if (charge.amount.compareTo(BigDecimal.ZERO) < 0) {
                        lineBinding.itemTotal.setTextColor(getResources().getColor(R.color.green_text));
                    }
                    lineBinding.itemTotal.setText(MonetaryValue.PLAIN.format(charge.amount));
                    binding.charges.addView(lineBinding.getRoot());
                }
            }

            @Override
            public void setPayments(@NonNull List<OrderSummary.Order.Payment.Method> payments) {
                binding.payments.removeAllViews();
                // The old lines are removed before this check, so an empty list both clears and
                // hides the section.
                if (payments.isEmpty()) {
                    binding.payments.setVisibility(View.GONE);
                    return;
                }
                binding.payments.setVisibility(View.VISIBLE);
                LayoutInflater inflater = getLayoutInflater();
                for (OrderSummary.Order.Payment.Method payment : payments) {
                    OrderReceiptLineBinding lineBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_line, binding.payments, false);
                    lineBinding.itemName.setText(payment.details);
                    // A payment with no amount still shows its details text, but its amount column
                    // is hidden.
                    if (payment.amount == null) {
                        lineBinding.itemTotal.setVisibility(View.GONE);
                    } else {
                        lineBinding.itemTotal.setText(MonetaryValue.PLAIN.format(payment.amount));
                    }
                    binding.payments.addView(lineBinding.getRoot());
                }
            }

            @Override
            public void showCallRestaurant(@NonNull String phoneLabel, @NonNull String phoneNumber) {
                binding.callRestaurant.setVisibility(View.VISIBLE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // Builds "Call <label> at <number>", or "Call at <number>" when the label is
                // blank. For the label "Main" and the number "555-0100", the text has length 21
                // and the number starts at 13.
                sb.append("Call");
                if (StringUtils.isNotBlank(phoneLabel)) {
                    sb.append(" ");
                    sb.append(phoneLabel);
                }
                sb.append(" at ");
                sb.append(phoneNumber);
                // Colours only the trailing number: from length minus the number's length to the
                // end, which is 13 to 21 in the example above.
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)), sb.length() - phoneNumber.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.callRestaurantText.setText(sb);
                // The whole row is the tap target, and the presenter handles the call.
                binding.callRestaurant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickCallRestaurant();
                    }
                });
            }

            @Override
            public void showRecreateOrder() {
                binding.recreateOrder.setVisibility(View.VISIBLE);
                // Gives the same action as the cancelled-order recreate link.
                binding.recreateOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.recreateOrder();
                    }
                });
            }

            @Override
            public void setOrderInformation(@NonNull String orderNumber, @NonNull String processedTime) {
                binding.orderNumber.setText(orderNumber);
                binding.processedTime.setText(processedTime);
            }

            @Override
            public void setPointsEarned(int pointsEarned, @NonNull List<OrderSummary.Order.Participant.PointSummary.EarnedPointsItem> earnedPointsItems) {
                // Clears the old breakdown before adding one line per earned-points item.
                binding.pointsEarnedList.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();
                for (OrderSummary.Order.Participant.PointSummary.EarnedPointsItem earnedPointsItem : earnedPointsItems) {
                    OrderReceiptLineBinding lineBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_line, binding.pointsEarnedList, false);
                    lineBinding.itemName.setText(earnedPointsItem.name);
                    lineBinding.itemTotal.setText(String.valueOf(earnedPointsItem.points));
                    binding.pointsEarnedList.addView(lineBinding.getRoot());
                }
                // Formats with the default locale's number format, so 1234 may show as "1,234".
                // The list itself shows raw values from String.valueOf.
                binding.pointsEarnedText.setText(getString(R.string.num_points_earned, NumberFormat.getInstance().format(pointsEarned)));
            }

            @Override
            public void setPaymentSplit(@NonNull Map<String, BigDecimal> paidShares) {
                // Zero or one share hides the split section, so it appears only when two or more
                // payers are listed. The line rows are cleared only when the section is shown.
                if (paidShares.size() <= 1) {
                    binding.splitBillContainer.setVisibility(View.GONE);
                    return;
                }
                binding.splitBillContainer.setVisibility(View.VISIBLE);
                binding.splitBillItems.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();
                for (Map.Entry<String, BigDecimal> share : paidShares.entrySet()) {
                    OrderReceiptLineBinding lineBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_line, binding.splitBillItems, false);
                    // Each key is shown as the line label and its amount as the line total.
                    lineBinding.itemName.setText(share.getKey());
                    lineBinding.itemTotal.setText(MonetaryValue.PLAIN.format(share.getValue()));
                    binding.splitBillItems.addView(lineBinding.getRoot());
                }
            }

            @Override
            public void setDriverName(@NonNull String driverName) {
                binding.driverName.setText(driverName);
            }

            @Override
            public void setRestaurantRating(@NonNull Rating rating) {
                // Setting the rating from code fires the restaurant listener with fromUser false,
                // which ignores it, so the presenter is not told again.
                binding.restaurantRatingBar.setRating(Rating.value(rating));
            }

            @Override
            public void showDriverRating(@NonNull Rating rating) {
                binding.driverRating.setVisibility(View.VISIBLE);
                // This call fires the driver listener with fromUser false, which sets the label
                // from the 0 check. The next line then overwrites that label based on whether the
                // rating is specified.
                binding.driverRatingBar.setRating(Rating.value(rating));
                binding.driverRatingLabel.setText(Rating.isSpecified(rating) ? R.string.rate_your_driver_thanks : R.string.rate_your_driver_label);
            }
        };
        return view;
    }

    /**
     * Router entry for a normal receipt launch. Both constructors only capture the order id.
     */
    public static class OrderReceiptRoute implements Router.Route {
        @NonNull
        private final Fid<Order> orderId;

        public OrderReceiptRoute(@NonNull Fid<Order> orderId) {
            this.orderId = orderId;
        }

        public OrderReceiptRoute(@NonNull OrderSummary orderSummary) {
            this.orderId = orderSummary.order.id;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // The context is not used. The intent comes from newIntent, so it carries no no-load
            // flag and the static cache is left as it is.
            return newIntent(orderId);
        }
    }
}
