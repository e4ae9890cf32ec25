/*
 * Shows the restaurants of one home-screen tile as a scrolling list, with a sort menu and a
 * shopping cart fragment, and leaves loading to TilePresenter. TileRoute packs the tile and search
 * parameters into intent extras, and createPresenter reads the same keys back to build the
 * presenter. The presenter drives the screen through the anonymous ViewContract from createView.
 * That contract swaps the adapter's data and the loading layout's state, and changes sortOptions.
 * Each change of sortOptions rebuilds the menu, so the sort item is enabled only while options
 * exist. Pause and resume are forwarded so the presenter can stop and restart its refresh timer.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOption;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.EmptyFavoritesBinding;
import com.zalmeria.android.foodlerapp.databinding.RestaurantListBinding;
import com.zalmeria.android.foodlerapp.ui.common.CenteredImageSpan;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.SearchOptionPopupUtil;
import com.zalmeria.android.foodlerapp.ui.common.StickyHeadersInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.Collections;
import java.util.List;

public class TileActivity
        extends PresenterActivity<TilePresenter, TilePresenter.ViewContract> {
    /**
     * Intent extra keys shared by TileRoute, which writes them, and createPresenter, which reads
     * them back.
     */
    private static final String TILE_ID = "tile_id";
    private static final String TILE_NAME = "tile_name";
    private static final String TILE_TYPE = "tile_type";
    private static final String FIND_PARAMS = "find_params";

    /**
     * Route that opens this screen for a given tile and search; the FindParameters travel as a
     * JSON string.
     */
    public static class TileRoute implements Router.Route {
        @NonNull
        private final Tile tile;
        @NonNull
        private final FindParameters findParameters;

        public TileRoute(@NonNull Tile tile, @NonNull FindParameters findParameters) {
            this.tile = tile;
            this.findParameters = findParameters;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull final Context context) {
            // The tile type is stored as its enum constant, which is Serializable, and
            // createPresenter casts it back; Enum.valueOf throws IllegalArgumentException if
            // tile.type names no constant.
            return IntentUtils.newIntentForComponent(TileActivity.class)
                    .putExtra(TILE_ID, tile.id)
                    .putExtra(TILE_NAME, tile.name)
                    .putExtra(TILE_TYPE, Tile.Type.valueOf(tile.type))
                    .putExtra(FIND_PARAMS, JSONUtils.toJson(findParameters));
        }
    }

    /**
     * Both are set in onCreatePresenterActivity and read by createView, which builds the view
     * contract on top of them, so they must exist before it runs.
     */
    private RestaurantListBinding binding;
    private RestaurantsListAdapter mAdapter;

    /**
     * Sort choices from the last loaded response; null before the first result and after an empty
     * one, which disables the sort menu item.
     */
    @Nullable
    private SearchOption sortOptions;

    @Override
    protected void onCreatePresenterActivity(Bundle savedInstanceState) {
        super.onCreatePresenterActivity(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.restaurant_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.list.setLayoutManager(new LinearLayoutManager(this,
                                                              LinearLayoutManager.VERTICAL,
                                                              false));
        // A click on a row goes straight to the presenter, which records tracking data and
        // navigates.
        mAdapter = new RestaurantsListAdapter(new RestaurantsListAdapter.Listener() {
            @Override
            public void onRestaurantClick(@NonNull RestaurantsResponse.Restaurant restaurant) {
                presenter.onClickRestaurant(restaurant);
            }
        });
        binding.list.setAdapter(mAdapter);

        // On recreation the fragment manager restores the cart fragment itself, so adding it again
        // here would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ShoppingCartFragment.newInstance(), null)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.sort, menu);
        // Evaluated each time the menu is rebuilt; showRestaurants and showEmpty call
        // supportInvalidateOptionsMenu after changing sortOptions, so the item's state follows the
        // data.
        menu.findItem(R.id.action_sort).setEnabled(sortOptions != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final boolean handled;
        if (item.getItemId() == R.id.action_sort) {
            //noinspection ConstantConditions
            assert sortOptions != null : "This menu item is disabled if sortOptions is null";
            // The popup is anchored to the action bar view of the sort item; the chosen option
            // goes to the presenter, which saves it and reloads the list.
            SearchOptionPopupUtil.show(sortOptions,
                                       this,
                                       findViewById(R.id.action_sort),
                                       new SearchOptionPopupUtil.OnClickListener() {
                                           @Override
                                           public void onClick(@NonNull SearchOptionItem option) {
                                               presenter.onClickSortOption(option);
                                           }
                                       });
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the presenter cancel its pending periodic reload while the screen is not visible.
        presenter.onViewPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter re-arm the reload at the time it last planned.
        presenter.onViewResumed();
    }

    @NonNull
    @Override
    protected TilePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        final AppComponent app = ZalmeriaApplication.component(this);
        // Rebuilds the presenter's inputs from the extras written by TileRoute, with FIND_PARAMS
        // parsed back from JSON, plus shared services from the application component.
        return new TilePresenter(app.procedureExecutor(),
                                 app.responseHelper(),
                                 JSONUtils.fromJson(getIntent().getStringExtra(FIND_PARAMS),
                                                    FindParameters.class),
                                 getIntent().getStringExtra(TILE_ID),
                                 getIntent().getStringExtra(TILE_NAME),
                                 (Tile.Type)getIntent().getSerializableExtra(TILE_TYPE),
                                 new MainLooperScheduler(),
                                 app.session(),
                                 app.stringProvider(),
                                 app.preferences());
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenTileRestaurantList);
    }

    @NonNull
    @Override
    protected TilePresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        final LoadingLayout loadingLayout = binding.loadingLayout;
        // Sticky group headers, switched on or off for each result depending on how many groups it
        // has.
        final StickyHeadersInteractor decoration = new StickyHeadersInteractor(binding.list,
                                                                               mAdapter);
        return new TilePresenter.ViewContract() {
            @Override
            public void showLoading() {
                // Clears the old rows before showing the spinner, with an unknown ordering since
                // no sort applies yet.
                mAdapter.setRestaurantList(Collections.<RestaurantsResponse.Group>emptyList(),
                                           RestaurantsResponse.OrderByValue.unknown);
                loadingLayout.setLoading();
            }

            @Override
            public void showError(@NonNull Throwable error,
                                  @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                loadingLayout.setError(error, onRetryListener);
            }

            @Override
            public void showContentLoaded() {
                loadingLayout.setContentLoaded();
            }

            @Override
            public void showRestaurants(@NonNull final RestaurantsResponse result) {
                loadingLayout.setContentLoaded();
                // The response's selected sort value picks the ordering the adapter uses.
                mAdapter.setRestaurantList(result.groups,
                                           RestaurantsResponse.OrderByValue.get(
                                                   result.orderBy.selected));
                // Headers only separate groups: a single group disables them, while two or more
                // enable them.
                decoration.setEnabled(result.groups.size() > 1);
                sortOptions = result.orderBy;
                supportInvalidateOptionsMenu();
            }

            @Override
            public void setFavoriteRestaurantIds(
                    @NonNull List<Fid<Restaurant>> favoriteRestaurantFids) {
                mAdapter.setFavoriteRestaurantIds(favoriteRestaurantFids);
            }

            @Override
            public void showEmpty() {
                mAdapter.setRestaurantList(Collections.<RestaurantsResponse.Group>emptyList(),
                                           RestaurantsResponse.OrderByValue.unknown);
                loadingLayout.setEmpty(getString(R.string.no_results));
                sortOptions = null;
                supportInvalidateOptionsMenu();
            }

            @Override
            public void showEmptyFavorites(@NonNull String formattedSearchOptions) {
                // Builds a custom empty view; this local binding shadows the activity's field of
                // the same name.
                final EmptyFavoritesBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                                                                              R.layout.empty_favorites,
                                                                              loadingLayout,
                                                                              false);
                binding.noFavoritesText.setText(getString(R.string.no_favorites, formattedSearchOptions));
                final Spannable tapHeartToAddFavoritesText = new SpannableString(
                        getString(R.string.tap_heart_to_add_favorites));
                // The span covers the first occurrence of the word "heart" in the string and draws
                // a heart icon in place of those five characters.
                final int heartStart = tapHeartToAddFavoritesText.toString().indexOf("heart");
                final Drawable icon = DrawableCompat.wrap(
                        getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                // An image span draws the drawable within its bounds, so they are set to the
                // icon's intrinsic size before it is tinted grey.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                DrawableCompat.setTint(icon, getResources().getColor(R.color.grey_icon));
                tapHeartToAddFavoritesText.setSpan(new CenteredImageSpan(icon),
                                                   heartStart,
                                                   heartStart + "heart".length(),
                                                   Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tapHeartToAddFavorites.setText(tapHeartToAddFavoritesText);
                // Installs the custom view, then showEmpty clears the list, shows the no-results
                // state and disables sorting, as in the non-favorites empty case.
                loadingLayout.setEmptyView(binding.getRoot());
                showEmpty();
            }

            @Override
            public void setTitle(@NonNull String tileName) {
                getSupportActionBar().setTitle(tileName);
            }

            @Override
            public void scrollToTop() {
                // Used by the presenter after foreground loads so a new result starts at its first
                // row.
                binding.list.scrollToPosition(0);
            }
        };
    }
}
