/*
 * Shows the menu search results for one restaurant. The screen reads the restaurant id and the
 * query from the launch intent, builds the presenter from them, and inflates a data-bound layout.
 * It then hands the presenter an anonymous view contract that drives the loading layout, the
 * result list and the search bar. Taps on the search bar and on list rows go to the presenter,
 * which decides where to navigate. The nested route writes the intent extras that the static
 * readers later decode, so the keys in getLaunchIntent and in the getters must stay in step.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.MenuSearchActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class MenuSearchActivity extends
        PresenterActivity<MenuSearchPresenter, MenuSearchPresenter.ViewContract> {

    @Override
    @NonNull
    protected MenuSearchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The restaurant id and the query come from the extras that
        // MenuSearchRoute.getLaunchIntent wrote. The procedure executor comes from the
        // application's component.
        return new MenuSearchPresenter(MenuSearchRoute.getRestaurantId(getIntent()),
                ZalmeriaApplication.component(this).procedureExecutor(),
                MenuSearchRoute.getQuery(getIntent()));
    }

    @Override
    @NonNull
    protected MenuSearchPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        MenuSearchActivityBinding binding = DataBindingUtil
                .setContentView(this, R.layout.menu_search_activity);

        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // called. Because it was just set, that call returns non-null here, which is why the null
        // warning is suppressed.
        setSupportActionBar(binding.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the search bar does not edit the query in place. The presenter navigates to a
        // separate query editing screen.
        binding.search.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.onQueryClick();
            }
        });

        // Each adapter callback forwards straight to the presenter. The category link on a menu
        // item row goes through onClickMenuItemRestaurant, the same navigation used when a
        // category row is tapped.
        final MenuSearchListAdapter mAdapter = new MenuSearchListAdapter(
                new MenuSearchListAdapter.Listener() {
                    @Override
                    public void onClickCategory(@NonNull MenuSearchResponse.Category category) {
                        presenter.onClickCategory(category);
                    }

                    @Override
                    public void onClickMenuItem(@NonNull MenuSearchResponse.MenuItem menuItem) {
                        presenter.onClickMenuItem(menuItem);
                    }

                    @Override
                    public void onClickMenuItemCategory(@NonNull Fid<MenuCategory> categoryId,
                            @NonNull String categoryName) {
                        presenter.onClickMenuItemRestaurant(categoryId, categoryName);
                    }
                }
        );

        binding.list.setAdapter(mAdapter);

        // The cart fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would leave two copies. It is added with no container
        // id and no tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ShoppingCartFragment.newInstance(), null).commit();
        }

        final LoadingLayout loadingLayout = binding.loadingLayout;

        // The contract captures the binding, the adapter and the loading layout, so every state
        // change the presenter requests acts on this activity's views.
        return new MenuSearchPresenter.ViewContract() {
            @Override public void showLoading() {
                // The old rows are emptied before the loading indicator appears, so stale results
                // from an earlier load are never shown beneath it.
                mAdapter.clear();
                loadingLayout.setLoading();
            }

            @Override
            public void showError(@NonNull Throwable error,
                    @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                loadingLayout.setError(error, onRetryListener);
            }

            @Override public void showContentLoaded() {
                loadingLayout.setContentLoaded();
            }

            @Override public void setResult(@NonNull MenuSearchResponse result) {
                mAdapter.setRestaurantList(result);
                // A response with no categories and no menu items flattens to zero rows. In that
                // case the no_results empty state is shown instead of a blank list.
                if (mAdapter.getItemCount() == 0) {
                    loadingLayout.setEmpty(getResources().getString(R.string.no_results));
                } else {
                    loadingLayout.setContentLoaded();
                }
                // Both address prompts are hidden every time a result arrives, whether or not it
                // was empty.
                binding.correctedAddressPrompt.getRoot().setVisibility(View.GONE);
                binding.enterAddressPrompt.getRoot().setVisibility(View.GONE);
            }

            @Override public void setQuery(@NonNull String query) {
                binding.search.searchEditText.setText(query);
            }
        };
    }

    @Override
    @Nullable
    protected String getScreenName() {
        return getString(R.string.ScreenSearchResults);
    }

    /**
     * Carries the restaurant fid and the query needed to open this screen. The static getters read
     * them back from the intent on the receiving side.
     */
    public static class MenuSearchRoute implements Router.Route {

        private static final String EXTRA_RESTAURANT_ID = "restaurantId";
        private static final String QUERY = "query";

        @NonNull
        private final Fid<Restaurant> restaurantFid;

        @NonNull
        private final String query;

        public MenuSearchRoute(@NonNull Fid<Restaurant> restaurantFid, @NonNull String query) {
            this.restaurantFid = restaurantFid;
            this.query = query;
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            // The restaurant fid is stored as its suffix string, and getRestaurantId rebuilds it
            // with fidFromRawId. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
            // instance of this screen in the task instead of stacking another copy.
            return IntentUtils.newIntentForComponent(MenuSearchActivity.class)
                    .putExtra(EXTRA_RESTAURANT_ID, FidHelper.fidSuffix(restaurantFid))
                    .putExtra(QUERY, query)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            return FidHelper.fidFromRawId(Restaurant.class,
                    intent.getStringExtra(EXTRA_RESTAURANT_ID));
        }

        @NonNull
        public static String getQuery(@NonNull Intent intent) {
            return intent.getStringExtra(QUERY);
        }
    }
}
