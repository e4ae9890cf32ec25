/*
 * Shows an active order's cart: a header with the restaurant, the fulfillment type and address,
 * the expected time and points earned; a list of items and specials; a footer with the charges and
 * amount due; and delete/leave and checkout buttons. The presenter is built from the ORDER and
 * RESTAURANT intent extras, which ActiveOrderRoute writes. createView builds the views and then
 * subscribes to four presenter streams: modal dialog state, the order model, prompt dialog state
 * and selection state. Each stream redraws its part of the screen. The selection stream also sets
 * canEdit, which decides whether the edit menu item exists, and switches between the delete and
 * checkout buttons.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrderActivityBinding;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrderFooterBinding;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrderHeaderBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderReceiptLineBinding;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.OrderValidationErrorsController;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;
import com.tumblr.bookends.Bookends;

import java.util.TimeZone;

public class ActiveOrderActivity
    extends ViewModelActivity<ActiveOrderPresenter>
{
    /**
     * Intent extra key for the order id. ActiveOrderRoute stores it as a prefixed string, and
     * getOrderId and createPresenter read it back in that form.
     */
    public static final String ORDER = "ORDER";
    /**
     * Intent extra key for the restaurant id, written by ActiveOrderRoute as a prefixed string and
     * read in createPresenter.
     */
    public static final String RESTAURANT = "RESTAURANT";

    protected ActiveOrderItemListAdapter mAdapter;
    private ActiveOrderActivityBinding binding;
    /**
     * Set by the selection-state observer and read by onCreateOptionsMenu. Any change only takes
     * effect after supportInvalidateOptionsMenu rebuilds the menu.
     */
    private boolean canEdit = false;
    /**
     * The prompt currently shown by the dialog-state visitor. Each new prompt dismisses the
     * previous one first, so at most one is held here, and onDestroy dismisses whatever is left.
     */
    @Nullable
    private Dialog dialog;

    /**
     * Inflated once in createView and attached around the item list by Bookends. The model
     * observer rewrites their contents on every result.
     */
    private ActiveOrderHeaderBinding header;
    private ActiveOrderFooterBinding footer;

    @Nullable
    @Override
    protected String getScreenName()
    {
        return getString(R.string.ScreenCartEditor);
    }

    @NonNull
    private String getOrderId()
    {
        // Returns the raw prefixed string stored under ORDER, not a Fid.
        return getIntent().getStringExtra(ORDER);
    }

    @Override
    public String toString()
    {
        // Falls back to the default form when no intent is attached, so getOrderId is never called
        // on a null intent.
        if (getIntent() == null)
            return super.toString();

        return getClass().getSimpleName() + "{" +
                "orderId='" + getOrderId() + '\'' +
                '}';
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean ret = super.onCreateOptionsMenu(menu);
        // The edit action is added only while something is selectable. Returning true makes the
        // menu show.
        if (canEdit)
        {
            getMenuInflater().inflate(R.menu.edit_action, menu);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        boolean ret;
        // Only the edit action is handled here; every other item, including Up, goes to the
        // superclass.
        if (item.getItemId() == R.id.action_edit)
        {
            presenter.onClickEdit();
            ret = true;
        }
        else
        {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @NonNull
    @Override
    protected ActiveOrderPresenter createPresenter(@Nullable Bundle savedInstanceState)
    {
        AppComponent app = ZalmeriaApplication.component(this);

        // Both ids are rebuilt as typed Fids from the prefixed-string extras written by
        // ActiveOrderRoute.
        return new ActiveOrderPresenter(
            app.procedureExecutor(),
            router,
            app.session(),
            new Fid<Order>(Order.class, getIntent().getStringExtra(ORDER)),
            new Fid<Restaurant>(Restaurant.class, getIntent().getStringExtra(RESTAURANT)),
            app.pushes(),
            app.responseHelper()
        );
    }

    @Override
    @NonNull
    protected void createView(@Nullable Bundle savedInstanceState)
    {
        // A final local copy for the observers below to capture. The adapter and button listeners
        // instead read the field when they are clicked.
        final ActiveOrderPresenter presenter = this.presenter;
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.binding = DataBindingUtil.setContentView(this, R.layout.active_order_activity);
        binding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        final LayoutInflater inflater = getLayoutInflater();
        // The list is passed as parent with attachToRoot false, so the views get list layout
        // params but are added only through Bookends below.
        header = DataBindingUtil.inflate(inflater, R.layout.active_order_header, binding.listView, false);
        footer = DataBindingUtil.inflate(inflater, R.layout.active_order_footer, binding.listView, false);

        // Driven by the selection-state observer, which passes each SelectionState to it.
        final SelectionModeHelper selectionModeHelper = new SelectionModeHelper(this, presenter);
        // Each item gesture (tap, long press, view menu) is forwarded unchanged to the matching
        // presenter method.
        mAdapter = new ActiveOrderItemListAdapter(this, new ActiveOrderItemListAdapter.Listener() {
            @Override
            public void onViewMenu()
            {
                ActiveOrderActivity.this.presenter.viewMenu();
            }

            @Override
            public void onClickSpecial(@NonNull ActiveOrderPresenter.SpecialPresentationModel special)
            {
                ActiveOrderActivity.this.presenter.onClickSpecial(special);
            }

            @Override
            public void onClickMenuItem(@NonNull ActiveOrderPresenter.MenuItemOrderPresentationModel data)
            {
                ActiveOrderActivity.this.presenter.onClickMenuItemOrder(data);
            }

            @Override
            public void onLongClickMenuItem(@NonNull ActiveOrderPresenter.MenuItemOrderPresentationModel data)
            {
                ActiveOrderActivity.this.presenter.onLongClickMenuItem(data);
            }

            @Override
            public void onLongClickSpecial(@NonNull ActiveOrderPresenter.SpecialPresentationModel special)
            {
                ActiveOrderActivity.this.presenter.onLongClickSpecial(special);
            }
        });

        // Bookends wraps the adapter, so after a data change the observers notify the wrapper
        // rather than mAdapter, which keeps the header and footer positions consistent.
        Bookends<ActiveOrderItemListAdapter> bookends = new Bookends<>(mAdapter);
        bookends.addHeader(header.getRoot());
        bookends.addFooter(footer.getRoot());
        binding.listView.setAdapter(bookends);

        binding.deletebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ActiveOrderActivity.this.presenter.leaveOrDeleteOrder();
            }
        });

        binding.checkoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ActiveOrderActivity.this.presenter.checkout();
            }
        });

        header.changeFulfillment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ActiveOrderActivity.this.presenter.onClickChangeFulfillment();
            }
        });

        // Shows the loading state until the model observer reports onResult, onError or onLoading.
        binding.loadingLayout.setLoading();

        subscribe(presenter.getModalDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));

        // Maps the loadable model onto loadingLayout and, on each result, redraws the header, the
        // footer totals, the list and the buttons.
        subscribe(presenter.getModel(), new LoadableContentObserver<ActiveOrderPresenter.OrderPresentationModel>()
        {
            @Override
            public void onResult(@NonNull final ActiveOrderPresenter.OrderPresentationModel model)
            {
                binding.loadingLayout.setContentLoaded();

                // The error view gets a callback that opens the menu, so the user can add items to
                // reach the delivery minimum.
                OrderValidationErrorsController.bind(
                    header.deliveryMinimumError, model.order, model.restaurant, model.isOrderOwner, new Runnable() {
                        @Override
                        public void run()
                        {
                            presenter.viewMenu();
                        }
                    }
                );

                header.name.setText(model.restaurant.getName());

                // Pickup orders show the restaurant's address. Delivery orders show the order's
                // delivery address, or clear the field when there is none.
                if (model.order.isPickupOrder())
                {
                    header.fulfillmentType.setText(
                        getString(R.string.pickup_at));
                    header.fulfillmentAddress.setText(
                        model.restaurant.getAddress().addressAsSingleLine());
                }
                else
                {
                    header.fulfillmentType.setText(
                        getString(R.string.deliver_to));
                    if (model.order.getDeliverToAddress() == null)
                    {
                        header.fulfillmentAddress.setText(null);
                    }
                    else
                    {
                        header.fulfillmentAddress.setText(
                            model.order.getDeliverToAddress().addressAsSingleLine());
                    }
                }

                if (model.isOrderOwner)
                {
                    header.ownerTools.setVisibility(View.VISIBLE);
                    // The listener is set again on every result, and only while the user owns the
                    // order.
                    header.inviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            presenter.onClickInviteFriendsToOrder();
                        }
                    });
                }
                else
                {
                    header.ownerTools.setVisibility(View.GONE);
                }

                // The footer lines are rebuilt from scratch on each result. Without clearing them
                // first, every update would append a duplicate set of charge lines.
                footer.totalsholder.removeAllViews();

                final LayoutInflater inflater = LayoutInflater.from(ActiveOrderActivity.this);

                for (Order.Charge charge : model.order.getCharges())
                {
                    addCostLine(inflater, charge.description, charge.getAmount(), false);
                }
                // The amount due is added last, after one line per charge, so it always sits at
                // the bottom in the total style.
                addCostLine(inflater, getString(R.string.amount_due), model.order.getDueTotal(), true);

                // New data goes into the adapter, then the Bookends wrapper is notified so the
                // rows between the header and footer redraw.
                mAdapter.setData(model, model.specials);
                bookends.notifyDataSetChanged();

                if (model.isOrderOwner)
                {
                    binding.deletebutton.setText(R.string.delete_order);
                }
                else
                {
                    binding.deletebutton.setText(R.string.leave_order);
                }

                // Zero or negative points hide the line. Otherwise the count serves both to pick
                // the plural form and as the format argument, and Html.fromHtml renders any markup
                // in the resource.
                if (model.pointsEarned <= 0)
                {
                    header.earnspoints.setVisibility(View.GONE);
                }
                else
                {
                    header.earnspoints.setVisibility(View.VISIBLE);
                    header.earnspoints.setText(
                        Html.fromHtml(getResources().getQuantityString(R.plurals.earns_n_points,
                            model.pointsEarned, model.pointsEarned)));
                }

                if (model.expectedDateTime == null)
                {
                    header.date.setText(null);
                }
                else
                {
                    DateTimeFormatter dateTimeFormatter = ZalmeriaApplication.component(getApplicationContext()).dateTimeFormatter();
                    // Builds a relative date, then " at ", then a 15-minute window. For example,
                    // an expected time of 6:00 gives a range from 6:00 to 6:15. The zone's short
                    // name is appended only when it differs from the device's zone.
                    String timeText = TimeUtil.formatRelativeDate(
                        model.expectedDateTime, dateTimeFormatter, DateTimeFormatter.Format.WEEKDAY_MONTH_DAY_ABBREVIATED);

                    timeText += " at ";
                    timeText += dateTimeFormatter.formatRange(model.expectedDateTime, model.expectedDateTime.plusMinutes(15), DateTimeFormatter.Format.TIME);
                    if (!TimeUtil.isCurrentTimeZone(model.expectedDateTime.getZone()))
                    {
                        timeText += " " + model.expectedDateTime.getZone().getDisplayName(false, TimeZone.SHORT);
                    }

                    header.date.setText(timeText);
                }


                // The presenter decides both the wording of the checkout button and whether it can
                // be pressed.
                binding.checkoutbutton.setText(model.checkoutButtonText);
                binding.checkoutbutton.setEnabled(model.checkoutButtonEnabled);
            }

            @Override
            public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener)
            {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void onLoading()
            {
                binding.loadingLayout.setLoading();
            }
        });

        // Each show method first dismisses and clears any open prompt, then stores the new dialog
        // in the field so onDestroy can dismiss it.
        subscribe(presenter.getDialogState(), new ActiveOrderPresenter.DialogStateVisitor()
            {
                private void dismiss()
                {
                    if(dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                @Override
                public void showLeaveOrderPrompt(@NonNull String adminLabel)
                {
                    dismiss();

                    final String setupString = "Are you sure you want to leave " + adminLabel + "’s order?";
                    // The span runs from 31 to 31 + adminLabel.length(). For example, a
                    // five-character label bolds indices 31 to 36. Any change to the message text
                    // must keep the prefix length in step with 31.
                    final SpannableString name = new SpannableString(setupString);
                    // Bold the admin label, which starts right after the 31-character prefix
                    name.setSpan(new StyleSpan(Typeface.BOLD), 31, 31 + adminLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The positive button confirms through the presenter. The negative button has
                    // no listener, so it only closes the dialog.
                    dialog = new AlertDialog.Builder(ActiveOrderActivity.this)
                            .setMessage(name)
                            .setCancelable(true)
                            .setPositiveButton(R.string.leave_order, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    presenter.confirmLeaveOrder();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }

                @Override
                public void showDeleteOrderPrompt()
                {
                    dismiss();

                    dialog = new AlertDialog.Builder(ActiveOrderActivity.this)
                            .setMessage(R.string.deleteorderquestion)
                            .setCancelable(true)
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    presenter.confirmDeleteOrder();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }

                @Override
                public void showAnonymousGroupOrderError(@NonNull Fid<Restaurant> restaurantId, @NonNull final Runnable onDismissListener)
                {
                    dismiss();

                    // DialogUtil returns the shown dialog, which is kept so later prompts and
                    // onDestroy can dismiss it. Pressing OK runs the presenter's
                    // onDismissListener.
                    dialog = DialogUtil.showDialogWithButton(
                        ActiveOrderActivity.this,
                        getString(R.string.invite_message_anonymous),
                        getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                onDismissListener.run();
                            }
                        }
                    );
                }
            }
        );

        // Selection state drives the action mode helper, the adapter's selection marks, the edit
        // menu item and which bottom button is visible.
        subscribe(presenter.getSelectionState(), new DataObserver<SelectionHelper.SelectionState<Object>>() {
            @Override
            public void onData(@NonNull SelectionHelper.SelectionState<Object> data)
            {
                selectionModeHelper.onData(data);

                mAdapter.setSelectionState(data);
                bookends.notifyDataSetChanged();

                // True when at least one entry is selectable. Invalidating the menu re-runs
                // onCreateOptionsMenu, which adds or drops the edit action.
                canEdit = data.selectable.size() > 0;
                supportInvalidateOptionsMenu();

                // The two conditions are exact opposites, so exactly one button shows: delete only
                // while the user has explicitly entered selection mode, checkout otherwise.
                binding.deletebutton.setVisibility(data.selecting && data.explicitlyEnteredSelectionMode ? View.VISIBLE : View.GONE);
                binding.checkoutbutton.setVisibility(data.selecting && data.explicitlyEnteredSelectionMode ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Inflates one receipt line attached to totalsholder, so lines appear in call order. The total
     * uses the DOLLARS format and black text; other lines use PLAIN and grey.
     */
    private void addCostLine(LayoutInflater inflater, String label, MonetaryValue value, boolean isTotal)
    {
        OrderReceiptLineBinding costLineBinding = DataBindingUtil.inflate(inflater, R.layout.order_receipt_line, footer.totalsholder, true);
        costLineBinding.itemName.setText(label);
        costLineBinding.itemTotal.setText(value.toString(isTotal ? MonetaryValue.DOLLARS : MonetaryValue.PLAIN));

        // In non-total lines only the amount turns green, and only when its raw value is negative.
        // For example, a discount charge of -2.00 shows green while a fee of 3.00 stays grey.
        if (isTotal)
        {
            costLineBinding.itemName.setTextColor(getResources().getColor(R.color.black_text));
            costLineBinding.itemTotal.setTextColor(getResources().getColor(R.color.black_text));
        }
        else
        {
            costLineBinding.itemName.setTextColor(getResources().getColor(R.color.secondary_grey_text));
            costLineBinding.itemTotal.setTextColor(getResources().getColor(
                value.getRawValue() < 0
                    ? R.color.green_text
                    : R.color.secondary_grey_text));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Dismisses a prompt still open at destroy so its window does not outlive the activity.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Exposes the binding to tests only.
     */
    @VisibleForTesting
    public ActiveOrderActivityBinding getBinding()
    {
        return binding;
    }

    /**
     * Builds the intent that opens this screen for a given order and restaurant, using the same
     * extra keys that createPresenter reads.
     */
    public static class ActiveOrderRoute
        implements Router.Route
    {
        @NonNull
        private final Fid<Order> orderId;
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public ActiveOrderRoute(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId)
        {
            this.orderId = orderId;
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context)
        {
            // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the
            // activities above it are cleared instead of another copy being stacked. Ids are
            // stored as prefixed strings, the form createPresenter turns back into Fids.
            return IntentUtils.newIntentForComponent(ActiveOrderActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ORDER, FidHelper.toPrefixedString(orderId))
                .putExtra(RESTAURANT, FidHelper.toPrefixedString(restaurantId));
        }
    }
}
