/*
 * Lets the user change how an active order is fulfilled. The presenter is built from the order and
 * restaurant ids that the route puts in the intent. createView inflates the layout, wraps its
 * fulfillment section in a FulfillmentViewController tied to the presenter, and returns a
 * ViewContract. Through that contract the presenter reaches the controller, switches the loading,
 * error and content states, and gets the modal dialog fragment. ActiveOrderFulfillmentRoute both
 * writes and reads the intent extras under its private keys, so the launch side and the read side
 * share one place for them.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrderFulfillmentActivityBinding;
import com.zalmeria.android.foodlerapp.ui.checkout.FulfillmentViewController;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class ActiveOrderFulfillmentActivity
    extends PresenterActivity<ActiveOrderFulfillmentPresenter, ActiveOrderFulfillmentPresenter.ViewContract>
{
    /**
     * Created in createView and released in onDestroy. The ViewContract hands this same instance
     * to the presenter.
     */
    private FulfillmentViewController fulfillmentViewController;

    @NonNull
    @Override
    protected ActiveOrderFulfillmentPresenter createPresenter(@Nullable Bundle savedInstanceState)
    {
        AppComponent component = ZalmeriaApplication.component(this);
        // Both ids are read back through the route's static getters, matching the keys
        // getLaunchIntent wrote.
        return new ActiveOrderFulfillmentPresenter(
            component.procedureExecutor(),
            component.cache(),
            component.dateTimeFormatter(),
            ActiveOrderFulfillmentRoute.getRestaurantId(getIntent()),
            ActiveOrderFulfillmentRoute.getOrderId(getIntent()),
            component.session(),
            component.responseHelper());
    }

    @NonNull
    @Override
    protected ActiveOrderFulfillmentPresenter.ViewContract createView(@Nullable Bundle savedInstanceState)
    {
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ActiveOrderFulfillmentActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.active_order_fulfillment_activity);

        // The controller gets the presenter so its input reaches it. It has to be assigned before
        // the contract is returned, because getFulfillmentView returns this field.
        this.fulfillmentViewController = new FulfillmentViewController(binding.fulfillment, presenter);

        return new ActiveOrderFulfillmentPresenter.ViewContract()
        {
            @NonNull
            @Override
            public FulfillmentViewController getFulfillmentView()
            {
                return fulfillmentViewController;
            }

            @Override
            public void setLoading()
            {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void setError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener)
            {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void setContentLoaded()
            {
                binding.loadingLayout.setContentLoaded();
            }

            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract()
            {
                // Looks up the modal dialog fragment from the fragment manager on every call
                // instead of keeping a reference.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Lets the controller release its resources once the activity itself has been destroyed.
        fulfillmentViewController.onDestroy();
    }

    public static class ActiveOrderFulfillmentRoute
        implements Router.Route
    {
        /**
         * Private keys used only by getLaunchIntent and the two getters, which keeps writing and
         * reading in step.
         */
        private static final String ARG_ORDER_ID = "orderId";
        private static final String ARG_RESTAURANT_ID = "restId";
        @NonNull
        private final Fid<Order> orderId;
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public ActiveOrderFulfillmentRoute(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId)
        {
            this.orderId = orderId;
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context)
        {
            // Unlike ActiveOrderRoute, no launch flags are added, so each launch stacks a new
            // instance.
            return IntentUtils.newIntentForComponent(ActiveOrderFulfillmentActivity.class)
                .putExtra(ARG_ORDER_ID, FidHelper.toPrefixedString(orderId))
                .putExtra(ARG_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
        }

        @NonNull
        public static Fid<Order> getOrderId(@NonNull Intent intent)
        {
            // Rebuilds the typed id from the prefixed string that getLaunchIntent stored.
            return new Fid<Order>(Order.class, intent.getStringExtra(ARG_ORDER_ID));
        }

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent)
        {
            // Rebuilds the restaurant id in the same way, from its own key.
            return new Fid<Restaurant>(Restaurant.class, intent.getStringExtra(ARG_RESTAURANT_ID));
        }
    }
}
