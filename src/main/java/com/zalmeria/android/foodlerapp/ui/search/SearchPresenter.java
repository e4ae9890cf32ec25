/*
 * Runs a text search for one fixed query with the user's saved search parameters, republishes the
 * results to the view through its own subject, and reloads them quietly one minute after each
 * search request. The anonymous FindHelper subclass sends a SearchCommand on each find and
 * schedules the next timed reload, so timed reloads keep rescheduling themselves. Updates from the
 * helper's root subject are filtered before reaching findSubject, so a timed reload's loading or
 * error state does not replace results already shown. Model update events for the signed-in user
 * re-mark favorite restaurants in the current result. The view must call onViewPaused and
 * onViewResumed to stop and restart the timer, and its clicks become Router navigations.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SearchCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.CurrentLocationInteractor;
import com.zalmeria.android.foodlerapp.ui.common.FindHelper;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.OptionalState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.SearchOptionsActivity;
import com.zalmeria.android.foodlerapp.ui.home.TileActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;

import java.util.Collections;
import java.util.List;

public class SearchPresenter extends LifecycleObservableViewModel {

    /**
     * Delay from each search request to the next timed reload: a request sent at 12:00:00
     * schedules load(false) for 12:01:00.
     */
    private static final Duration ADAPTER_REFRESH_INTERVAL = Duration.minutes(1);

    /**
     * What the view observes; it holds the last model that passed the filter in the constructor,
     * and updateFavorites reads and re-publishes it.
     */
    @NonNull
    private final PersistentDataSubject<OptionalState<FindHelper.FindStatusModel<SearchResponse>>> findSubject = new PersistentDataSubject<>();
    @NonNull
    private final FindHelper<SearchResponse> findHelper;
    @NonNull
    private final Scheduler scheduler;
    @NonNull
    private final Router router;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final String query;
    /**
     * Null until the first search request is sent; onViewResumed uses it to re-arm the timer for
     * the same moment after a pause.
     */
    @Nullable
    private Instant nextRefreshTime;
    /**
     * True for the first load, user refreshes and default-search changes; false for timed reloads.
     * The constructor's filter reads it to decide whether loading and error states reach
     * findSubject.
     */
    private boolean showLoadingIndicatorAsContent = true;

    public SearchPresenter(@NonNull ProcedureExecutor procedureExecutor,
                           @NonNull CurrentLocationInteractor currentLocationInteractor,
                           @NonNull final String query,
                           @NonNull final Scheduler scheduler,
                           @NonNull ZalmeriaSession session,
                           @NonNull StringProvider stringProvider,
                           @NonNull UserPreferences userPreferences,
                           @NonNull ResponseHelper responseHelper,
                           @NonNull Router router) {
        findHelper = new FindHelper<SearchResponse>(this, procedureExecutor,
                currentLocationInteractor, stringProvider, userPreferences, router) {

            @Override
            protected void executeFindProcedure() {
                findHelper.findProcedureInteractor.execute(new BasicProcedure<>(
                        new SearchCommand(findHelper.findParameters, query)));

                // Each request moves the refresh time a minute ahead and schedules a non-indicator
                // reload, whose own request schedules the next one.
                nextRefreshTime = Instant.now().plus(ADAPTER_REFRESH_INTERVAL);
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        load(false);
                    }
                }, nextRefreshTime);
            }


            @Override
            public void refresh() {
                // A refresh requested through the helper shows the loading indicator, unlike timed
                // reloads.
                load(true);
            }

            @Override
            protected void clearFindResult() {
                // The scheduler is cleared before the result, so pending timed reloads are dropped
                // along with it.
                scheduler.clear();
                super.clearFindResult();
            }

            @Override
            protected void onDefaultSearchUpdated(UserPreferences.DefaultSearchUpdatedEvent event) {
                // The flag is set before the helper handles the change, so the search that follows
                // shows its loading state.
                showLoadingIndicatorAsContent = true;
                super.onDefaultSearchUpdated(event);
            }
        };
        this.scheduler = scheduler;
        this.router = router;
        findHelper.findParameters = userPreferences.getDefaultSearch();
        if (findHelper.findParameters == null) {
            findHelper.findParameters = new FindParameters(new FindLocationParameters(), Collections.emptySet(), false, null);
        }
        this.session = session;
        // Bound to this presenter's lifecycle; each event is checked for the signed-in user in
        // onModelsUpdated.
        LifecycleSubscription.add(this, responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });

        this.query = query;
        // The first load shows its loading state as content.
        load(true);
        // Takes effect only if findSubject already holds a loaded result at this point; otherwise
        // updateFavorites returns at once.
        updateFavorites(session.getUser());
        // After an order item is added or updated, the app goes to that item's restaurant page.
        this.router.addObserver(new OrderItemActivity.OrderItemRoute.Observer() {

            @Override
            public void onItemAddedOrUpdated(@NonNull Fid<Restaurant> restaurantId) {
                SearchPresenter.this.router.navigate(new RestaurantActivity.RestaurantRoute(restaurantId));
            }
        });

        // Empty states and results always pass to findSubject; loading and error states pass only
        // while showLoadingIndicatorAsContent is true. For example, a timed reload that fails
        // leaves the previous result in findSubject, while a failed first load publishes the
        // error.
        findHelper.getRootFindSubject().addObserver(new DataObserver<OptionalState<FindHelper.FindStatusModel<SearchResponse>>>() {
            @Override
            public void onData(@NonNull final OptionalState<FindHelper.FindStatusModel<SearchResponse>> model) {
                model.apply(new OptionalState.OptionalObserver<FindHelper.FindStatusModel<SearchResponse>>() {
                    @Override
                    public void onEmpty() {
                        findSubject.setData(model);
                    }

                    @Override
                    public void onPresent(@NonNull FindHelper.FindStatusModel<SearchResponse> value) {
                        value.result.apply(new LoadableContentObserver<SearchResponse>() {
                            @Override
                            public void onResult(@NonNull SearchResponse result) {
                                findSubject.setData(model);
                            }

                            @Override
                            public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                                if (showLoadingIndicatorAsContent) {
                                    findSubject.setData(model);
                                    return;
                                }
                            }

                            @Override
                            public void onLoading() {
                                if (showLoadingIndicatorAsContent) {
                                    findSubject.setData(model);
                                    return;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets isFavorite on each restaurant of the current result in place, by checking whether the
     * user's favorite ids contain it. Does nothing when there is no user, no data yet, an empty
     * state, or a loading or error state.
     */
    private void updateFavorites(@Nullable final User user) {
        if (user == null || findSubject.getData() == null) {
            return;
        }
        findSubject.getData().apply(new OptionalState.OptionalObserver<FindHelper.FindStatusModel<SearchResponse>>() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onPresent(@NonNull FindHelper.FindStatusModel<SearchResponse> value) {
                value.result.apply(new LoadableContentObserver<SearchResponse>() {
                    @Override
                    public void onResult(@NonNull SearchResponse result) {
                        List<Fid<Restaurant>> favorites = user.getFavoriteRestaurantFids();
                        for (SearchResponse.Restaurant restaurant : result.restaurants) {
                            restaurant.isFavorite = favorites.contains(restaurant.id);
                        }
                        // Publishing the same model object again makes observers redraw with the
                        // changed flags.
                        findSubject.setData(findSubject.getData());
                    }

                    @Override
                    public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {

                    }

                    @Override
                    public void onLoading() {

                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending reload, so the timer does not call load after destruction.
        scheduler.clear();
    }

    /**
     * Only events that contain the signed-in user's model lead to a favorites update; with no
     * signed-in user the event is ignored.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
        Fid<User> userId = session.getUserId();
        if (userId != null) {
            User user = event.getModel(session.getUserId());
            if (user != null) {
                updateFavorites(user);
            }
        }
    }

    /**
     * The flag is stored before find starts, so the root-subject filter sees the right value for
     * the callbacks that follow.
     */
    private void load(boolean shouldShowLoadingIndicatorAsContent) {
        showLoadingIndicatorAsContent = shouldShowLoadingIndicatorAsContent;
        findHelper.find(findHelper.findParameters);
    }

    /**
     * Stops timed reloads while the view is hidden; nextRefreshTime is kept so onViewResumed can
     * re-arm the timer.
     */
    public void onViewPaused() {
        scheduler.clear();
    }

    /**
     * Before the first search request there is no refresh time, so nothing is scheduled.
     */
    public void onViewResumed() {
        if (nextRefreshTime != null) {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    load(false);
                }
            }, nextRefreshTime);
        }
    }

    /**
     * A best-bet restaurant is recorded with BestBetsTracker before navigating.
     */
    public void onClickRestaurant(@NonNull SearchResponse.Restaurant restaurant) {
        if (restaurant.isBestBet) {
            BestBetsTracker.addBestBet(restaurant.id);
        }
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurant));
    }

    /**
     * The tile screen gets the current search parameters so its results match this search.
     */
    public void onClickTile(@NonNull Tile tile) {
        router.navigate(new TileActivity.TileRoute(tile, findHelper.findParameters));
    }

    public void onClickMenuItem(@NonNull SearchResponse.MenuItem menuItem) {
        // For a best-bet menu item, the restaurant's id is recorded, not the item's.
        if (menuItem.isBestBet) {
            BestBetsTracker.addBestBet(menuItem.restaurantId);
        }
        router.navigate(new OrderItemActivity.OrderItemRoute(
                menuItem.restaurantId,
                menuItem.id,
                null,
                false,
                menuItem.name));
    }

    public void onLocationClick() {
        router.navigate(new SearchOptionsActivity.SearchOptionsRoute(findHelper.findParameters));
    }

    /**
     * Opens query editing with the current parameters and the query this presenter was built with.
     */
    public void onQueryClick() {
        router.navigate(new EditSearchQueryActivity.SearchQueryRoute(findHelper.findParameters, query));
    }

    public void onClickMenuItemRestaurant(@NonNull Fid<Restaurant> restaurantId, @NonNull String restaurantName) {
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurantId, restaurantName));
    }

    @NonNull
    public ObservableData<OptionalState<FindHelper.FindStatusModel<SearchResponse>>> getFindSubject() {
        return findSubject;
    }

    @NonNull
    public String getQuery() {
        return query;
    }
}
