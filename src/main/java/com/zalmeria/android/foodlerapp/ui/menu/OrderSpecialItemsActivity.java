/*
 * Shows a special's suggested menu items, grouped under sticky category headers, for one
 * restaurant. The special and restaurant ids travel as prefixed-string intent extras written by
 * newIntent and read back when the presenter is built. createView inflates the layout, sends item
 * clicks to the presenter, and returns a view contract that moves the loading layout between the
 * loading, error and loaded states. On first creation a shopping cart fragment for the restaurant
 * is attached, and OrderSpecialItemsRoute lets the router launch this screen.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.OrderSpecialItemsBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.StickyHeadersInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class OrderSpecialItemsActivity
    extends PresenterActivity<OrderSpecialItemsPresenter, OrderSpecialItemsPresenter.ViewContract>
{
    /**
     * These extra keys must match between newIntent and the readers in createPresenter and
     * getRestaurantId.
     */
    private static final String SPECIAL = "SPECIAL";
    private static final String REST = "RESTAURANT";

    public static Intent newIntent(@NonNull final Fid<Special> specialId,
                                   @NonNull final Fid<Restaurant> restaurantId)
    {
        return IntentUtils.newIntentForComponent(OrderSpecialItemsActivity.class)
            .putExtra(SPECIAL, FidHelper.toPrefixedString(specialId))
            .putExtra(REST, FidHelper.toPrefixedString(restaurantId));
    }

    @NonNull
    @Override
    protected OrderSpecialItemsPresenter createPresenter(@Nullable final Bundle savedInstanceState)
    {
        // The session, model cache and procedure executor come from the application component; the
        // ids are rebuilt from the string extras.
        AppComponent app = ZalmeriaApplication.component(this);
        return new OrderSpecialItemsPresenter(
            app.session(), app.cache(), new Fid<>(Special.class, getIntent().getStringExtra(SPECIAL)), getRestaurantId(), app.procedureExecutor());
    }

    @NonNull
    @Override
    protected OrderSpecialItemsPresenter.ViewContract createView(
        final @Nullable Bundle savedInstanceState)
    {
        final OrderSpecialItemsBinding binding =
            DataBindingUtil.setContentView(this, R.layout.order_special_items);

        // The toolbar must be set as the support action bar before getSupportActionBar returns it
        // for the up button.
        setSupportActionBar(binding.appBar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Clicks go straight to the presenter field, which is expected to be set by the time the
        // user can tap a row.
        final MenuItemAdapter adapter = new MenuItemAdapter(new MenuItemAdapter.Listener()
        {
            @Override
            public void onClickMenuItem(@NonNull final MenuDisplayItem item)
            {
                //noinspection ConstantConditions
                presenter.onClickMenuItem(item);
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        // Sticky headers share the adapter so they can label rows with their category group.
        new StickyHeadersInteractor(binding.list, adapter).setEnabled(true);

        return new OrderSpecialItemsPresenter.ViewContract()
        {
            @Override
            public void setData(@NonNull final OrderSpecialItemsPresenter.ViewModel model)
            {
                // Marks the content loaded before filling the title, instructions and list, so the
                // loading layout shows them.
                binding.loadingLayout.setContentLoaded();
                binding.appBar.toolbarTitle.setText(model.title);
                binding.appBar.toolbarText.setText(model.instructions);
                adapter.setItems(model.items);
            }

            @Override
            public void setError(@NonNull final Throwable ex, @NonNull final LoadingLayout.OnRetryListener onRetryListener)
            {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void setLoading()
            {
                binding.loadingLayout.setLoading();
            }

        };
    }

    @Override
    protected void onCreatePresenterActivity(@Nullable final Bundle savedInstanceState)
    {
        super.onCreatePresenterActivity(savedInstanceState);

        // The cart fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, so adding it again would duplicate it. It is added with no container view
        // and no tag.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                .add(ShoppingCartFragment.newInstance(
                    getRestaurantId()), null).commit();
        }
    }

    @NonNull
    private Fid<Restaurant> getRestaurantId()
    {
        // Each call builds a new restaurant id from the intent extra.
        return new Fid<>(Restaurant.class, getIntent().getStringExtra(REST));
    }

    /**
     * Carries the ids so the router can build the launch intent through newIntent.
     */
    public static class OrderSpecialItemsRoute
        implements Router.Route
    {
        @NonNull
        private final Fid<Special> specialId;
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public OrderSpecialItemsRoute(@NonNull final Fid<Special> specialId,
                                      @NonNull final Fid<Restaurant> restaurantId)
        {
            this.specialId = specialId;
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull final Context context)
        {
            return OrderSpecialItemsActivity.newIntent(specialId, restaurantId);
        }
    }
}
