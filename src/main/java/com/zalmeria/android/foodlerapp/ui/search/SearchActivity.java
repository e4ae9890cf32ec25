/*
 * Shows search results for the query carried in the launching intent; the presenter holds the
 * state and this activity only renders it. createPresenter builds a SearchPresenter from app-wide
 * services plus the query read back by SearchRoute.getQuery. createView then inflates the layout,
 * forwards toolbar and list clicks to the presenter, and subscribes to the presenter's find
 * subject. Each emission switches the screen between an enter-address prompt, a corrected-address
 * prompt and the result list, which follows the loading, error and result states. Resume and pause
 * are relayed to the presenter, and SearchRoute builds the intent that opens this screen.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.SearchActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.CurrentLocationInteractor;
import com.zalmeria.android.foodlerapp.ui.common.FindHelper;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.OptionalState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

public class SearchActivity extends ViewModelActivity<SearchPresenter> {
    @Override
    protected SearchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The application component supplies the shared executor, session, string provider,
        // preferences and response helper passed below.
        AppComponent app = ZalmeriaApplication.component(this);

        // The query comes from the intent extra written by SearchRoute.getLaunchIntent, so this
        // screen must be opened through that route.
        return new SearchPresenter(
                app.procedureExecutor(),
                new CurrentLocationInteractor(this),
                SearchRoute.getQuery(getIntent()),
                new MainLooperScheduler(),
                app.session(),
                app.stringProvider(),
                app.preferences(),
                app.responseHelper(),
                router);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Kept final because the observer callbacks further down capture it and update its views
        // on every emission.
        final SearchActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.search_activity);
        setSupportActionBar(binding.appBar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.appBar.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLocationClick();
            }
        });

        binding.appBar.search.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onQueryClick();
            }
        });

        // Every listener method passes the clicked entry straight to the presenter, so navigation
        // decisions stay out of the adapter.
        final SearchListAdapter mAdapter = new SearchListAdapter(new SearchListAdapter.Listener() {
            @Override
            public void onClickTile(@NonNull SearchResponse.Tile tile) {
                presenter.onClickTile(tile);
            }

            @Override
            public void onClickRestaurant(@NonNull SearchResponse.Restaurant restaurant) {
                presenter.onClickRestaurant(restaurant);
            }

            @Override
            public void onClickMenuItem(@NonNull SearchResponse.MenuItem menuItem) {
                presenter.onClickMenuItem(menuItem);
            }

            @Override
            public void onClickMenuItemRestaurant(@NonNull Fid<Restaurant> restaurantId, @NonNull String restaurantName) {
                presenter.onClickMenuItemRestaurant(restaurantId, restaurantName);
            }
        });

        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(mAdapter);
        // The cart fragment is added only on first creation; after recreation the fragment manager
        // restores the one already added, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ShoppingCartFragment.newInstance(), null)
                    .commit();
        }

        // The search field is filled from the presenter, not from the intent, so it matches the
        // query the presenter actually searches.
        binding.appBar.search.searchEditText.setText(presenter.getQuery());

        final LoadingLayout loadingLayout = binding.loadingLayout;
        // An empty state is drawn as having no location; a present state carries the location
        // parameters, an optional address correction and the loadable result.
        subscribe(presenter.getFindSubject(),
                new OptionalState.OptionalObserver<FindHelper.FindStatusModel<SearchResponse>>() {

            @Override
            public void onEmpty() {
                // Marks the loading layout as loaded so the enter-address prompt is not covered by
                // a spinner.
                binding.loadingLayout.setContentLoaded();
                binding.list.setVisibility(View.GONE);
                binding.appBar.search.getRoot().setVisibility(View.GONE);
                binding.correctedAddressPrompt.getRoot().setVisibility(View.GONE);
                binding.enterAddressPrompt.getRoot().setVisibility(View.VISIBLE);
                binding.appBar.location.setText(R.string.choose_location);
            }

            @Override
            public void onPresent(@NonNull final FindHelper.FindStatusModel<SearchResponse> model) {
                binding.appBar.location.setText(model.params.text);
                binding.appBar.typeAndTime.setVisibility(View.VISIBLE);
                binding.appBar.typeAndTime.setText(HomeActivity.getFormattedOptions(model.params.forPickup,
                        model.params.scheduledTime, getApplicationContext()));
                // A correction takes priority over results: the early return skips result
                // handling, so no list is shown while a corrected address is offered.
                if (model.correction != null) {
                    binding.loadingLayout.setContentLoaded();
                    binding.list.setVisibility(View.GONE);
                    binding.appBar.search.getRoot().setVisibility(View.GONE);
                    binding.enterAddressPrompt.getRoot().setVisibility(View.GONE);
                    binding.correctedAddressPrompt.getRoot().setVisibility(View.VISIBLE);
                    binding.correctedAddressPrompt.correctionAddress.setText(model.correction.correctedAddress);
                    // Re-set on each emission so the click runs the correction action of the model
                    // currently shown.
                    binding.correctedAddressPrompt.correction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            model.correction.onClickCorrection.run();
                        }
                    });
                    return;
                }

                model.result.apply(new LoadableContentObserver<SearchResponse>() {
                    @Override
                    public void onResult(@NonNull SearchResponse result) {
                        loadingLayout.setContentLoaded();
                        // The adapter's count includes section headers, so it is zero only when
                        // tiles, restaurants and menu items are all empty.
                        mAdapter.setRestaurantList(result);

                        if (mAdapter.getItemCount() == 0) {
                            loadingLayout.setEmpty(getResources().getString(R.string.no_results));
                        } else {
                            loadingLayout.setContentLoaded();
                        }
                        // Hides both prompts and shows the search bar again, undoing what the
                        // empty and correction branches hid.
                        binding.correctedAddressPrompt.getRoot().setVisibility(View.GONE);
                        binding.enterAddressPrompt.getRoot().setVisibility(View.GONE);
                        binding.appBar.search.getRoot().setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                        // The retry listener may be null; it is handed to the loading layout with
                        // the error.
                        loadingLayout.setError(ex, onRetryListener);
                    }

                    @Override
                    public void onLoading() {
                        // Clearing the adapter first keeps stale results from showing once the
                        // loading state ends in an error.
                        mAdapter.clear();
                        loadingLayout.setLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter start its work only while the screen is visible; onPause below is the
        // matching stop.
        presenter.onViewResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenSearchResults);
    }

    /**
     * Route that opens this screen for a query, stored under the "query" extra; getQuery is the
     * matching read used by createPresenter.
     */
    public static class SearchRoute implements Router.Route {
        private final static String QUERY = "query";

        @NonNull private final String query;

        public SearchRoute(@NonNull String query) {
            this.query = query;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // CLEAR_TOP removes activities above an existing search screen in the task instead of
            // stacking another search screen on top.
            return IntentUtils.newIntentForComponent(SearchActivity.class)
                    .putExtra(QUERY, query)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        @NonNull
        public static String getQuery(@NonNull Intent intent) {
            return intent.getStringExtra(QUERY);
        }
    }
}
