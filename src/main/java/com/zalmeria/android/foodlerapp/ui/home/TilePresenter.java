/*
 * Loads the restaurant list for one tile, feeds it to the view contract, and reloads it every
 * minute for tiles other than favorites. The constructor subscribes to model updates for the
 * favorites list and starts the first request. attachView installs the observer that turns results
 * into content, empty or error states. load is the single entry point for requests: it records
 * whether to show a spinner, cancels any pending refresh and schedules the next one, so each
 * refresh chains to the next. onViewPaused, onViewResumed and detachView stop or re-arm that
 * timer, and a sort choice is saved to preferences before a fresh load.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTileRestaurantsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.TakeoutTracker;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.List;

public class TilePresenter extends ProcedureInteractingPresenter<TilePresenter.ViewContract> {

    /**
     * True for loads the user sees start (first load, retry, sort change) and false for periodic
     * refreshes, so a background refresh neither swaps the list for a spinner nor scrolls back to
     * the top.
     */
    private boolean showLoadingIndicatorAsContent = true;

    /**
     * Gap between one call to load and the reload it schedules.
     */
    private static final Duration ADAPTER_REFRESH_INTERVAL = Duration.minutes(1);

    public interface ViewContract extends LceViewContract {
        void setTitle(@NonNull String tileName);

        void showRestaurants(@NonNull RestaurantsResponse restaurants);

        void setFavoriteRestaurantIds(@NonNull List<Fid<Restaurant>> favoriteRestaurantFids);

        void showEmpty();

        void showEmptyFavorites(@NonNull String formattedSearchOptions);

        void scrollToTop();
    }

    @NonNull
    private final ResponseHelper responseHelper;
    @NonNull
    private final UserPreferences userPreferences;

    @NonNull
    private final ProcedureInteractor<RestaurantsResponse> restaurantListInteractor;

    @NonNull
    private final Scheduler scheduler;

    @NonNull
    private final FindParameters findParameters;    // Input parameters
    @NonNull
    private final String tileId;
    @NonNull
    private final String tileName;
    @NonNull
    private final Tile.Type tileType;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final StringProvider stringProvider;

    /**
     * The sort value sent with each request, seeded from the saved default and replaced by
     * onClickSortOption; may be null.
     */
    @Nullable
    private String selectedOrderByOption;
    /**
     * When the next periodic reload is due; stays null for the favorites tile, so onViewResumed
     * schedules nothing there.
     */
    @Nullable
    private Instant nextRefreshTime;

    @NonNull
    private final PresenterSubscriptionManager subscriptionManager
            = new PresenterSubscriptionManager(this);

    public TilePresenter(@NonNull final ProcedureExecutor procedureExecutor,
                         @NonNull final ResponseHelper responseHelper,
                         @NonNull final FindParameters findParameters,
                         @NonNull final String tileId,
                         @NonNull final String tileName,
                         @NonNull final Tile.Type tileType,
                         @NonNull final Scheduler scheduler,
                         @NonNull final ZalmeriaSession session,
                         @NonNull final StringProvider stringProvider,
                         @NonNull final UserPreferences userPreferences) {
        super(procedureExecutor);

        this.responseHelper = responseHelper;
        this.userPreferences = userPreferences;
        this.restaurantListInteractor = newProcedureInteractor();
        this.scheduler = scheduler;
        this.findParameters = findParameters;
        this.tileId = tileId;
        this.tileName = tileName;
        this.tileType = tileType;
        this.session = session;
        this.stringProvider = stringProvider;
        selectedOrderByOption = userPreferences.getDefaultRestaurantListSort();

        // Whenever models change, this pushes the current user's favorite ids to the view, so
        // heart states follow favorites edited elsewhere. It does nothing without a view, without
        // a signed-in user, or when that user is not in the event.
        subscriptionManager.add(this.responseHelper.modelUpdates(),
                                new DataObserver<ModelsUpdatedEvent>() {
                                    @Override
                                    public void onData(@NonNull final ModelsUpdatedEvent result) {
                                        if (view != null) {
                                            final Fid<User> userId = session.getUserId();
                                            if (userId != null) {
                                                final User currentUser = result.getModel(
                                                        session.getUserId());
                                                if (currentUser != null) {
                                                    view.setFavoriteRestaurantIds(
                                                            currentUser.getFavoriteRestaurantFids());
                                                }
                                            }
                                        }
                                    }
                                });

        // The first request starts here, before any view is attached; attachView supplies the
        // observer that handles its outcome.
        load(true /* showLoadingAsContent */);
    }

    @Override
    public void attachView(@NonNull ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);

        // The title and the session's cached favorites are pushed at once, and the spinner shows
        // until the interactor reports.
        view.setTitle(tileName);
        final User currentUser = session.getUser();
        if (currentUser != null) {
            view.setFavoriteRestaurantIds(currentUser.getFavoriteRestaurantFids());
        }
        view.showLoading();

        restaurantListInteractor.setObserver(
                new TaskObserver<RestaurantsResponse>() {
                    @Override
                    public void onResult(@NonNull RestaurantsResponse restaurants) {
                        // The response's address, pickup flag and date time replace the requested
                        // ones, so the saved default search matches what the server actually used.
                        final FindParameters actualFindParameters = new FindParameters(
                                new FindLocationParameters(findParameters, restaurants.address),
                                findParameters.promptsShown, restaurants.isForPickup(),
                                restaurants.getDateTime());
                        userPreferences.setDefaultSearchSilently(actualFindParameters);
                        // Empty means no groups at all, or a single group with no restaurants. For
                        // example, one group of zero restaurants counts as empty, while any two
                        // groups are passed on as content.
                        if ((restaurants.groups == null) || restaurants.groups.isEmpty() ||
                                ((restaurants.groups.size() == 1) &&
                                        restaurants.groups.get(0).restaurants.isEmpty())) {
                            if (tileType == Tile.Type.FAVORITES) {
                                view.showEmptyFavorites(actualFindParameters.toFormattedString(
                                        stringProvider.getString(R.string.your_current_location)));
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            view.showContentLoaded();
                            view.showRestaurants(restaurants);
                        }
                        // Only foreground loads reset the scroll position; a periodic refresh
                        // keeps the user's place.
                        if (showLoadingIndicatorAsContent) {
                            view.scrollToTop();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable ex) {
                        // The server's no_restaurants_in_area code is treated as an empty result
                        // rather than a failure; with no response, the requested findParameters
                        // are formatted instead of server-resolved ones.
                        if ((ex instanceof ZalmeriaResponseException) &&
                                "no_restaurants_in_area".equals(
                                        ((ZalmeriaResponseException)ex).errorCode)) {
                            if (tileType == Tile.Type.FAVORITES) {
                                view.showEmptyFavorites(
                                        findParameters.toFormattedString(
                                                stringProvider.getString(
                                                        R.string.your_current_location)));
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            // Any other error shows a retry control, which reloads with a spinner.
                            view.showError(ex, new LoadingLayout.OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    load(true /* showLoadingAsContent */);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoading() {
                        // Periodic refreshes load silently behind the current list.
                        if (showLoadingIndicatorAsContent) {
                            view.showLoading();
                        }
                    }
                });
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its timer across view recreation; otherwise pending reloads
        // are dropped.
        if (!retainInstance) {
            scheduler.clear();
        }
    }

    private void load(boolean showLoadingAsContent) {
        showLoadingIndicatorAsContent = showLoadingAsContent;
        // Cancels any pending reload so at most one is queued from here, even when a sort change
        // or retry runs before the timer fires.
        scheduler.clear();
        restaurantListInteractor.execute(
                new BasicProcedure<>(new GetTileRestaurantsCommand(findParameters,
                                                                   tileId,
                                                                   selectedOrderByOption)));
        if (tileType != Tile.Type.FAVORITES) {
            // Reload the list periodically, except for the favorites tile.
            nextRefreshTime = Instant.now().plus(ADAPTER_REFRESH_INTERVAL);
            // The scheduled reload calls load again, which schedules the one after it, giving a
            // reload about once a minute until the scheduler is cleared.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    load(false /* showLoadingAsContent */);
                }
            }, nextRefreshTime);
        }
    }

    public void onViewPaused() {
        // Stops the refresh chain while the view is hidden; nextRefreshTime is kept for
        // onViewResumed.
        scheduler.clear();
    }

    public void onViewResumed() {
        if (nextRefreshTime != null) {
            // Re-arms the chain at the time planned by the last load instead of starting a new
            // full interval.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    load(false /* showLoadingAsContent */);
                }
            }, nextRefreshTime);
        }
    }

    public void onClickRestaurant(RestaurantsResponse.Restaurant restaurant) {
        // router is passed in through attachView, so this needs an attached view.
        assert router != null;
        if (restaurant.isBestBet) {
            BestBetsTracker.addBestBet(restaurant.id);
        }
        // The takeout flag is true only when the restaurant was opened from the takeout tile.
        TakeoutTracker.setRestaurant(restaurant, tileType == Tile.Type.TAKEOUT);
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurant));
    }

    public void onClickSortOption(@NonNull SearchOptionItem option) {
        selectedOrderByOption = option.value;
        // Saved so that the next presenter, which seeds selectedOrderByOption from this
        // preference, starts with the same sort.
        userPreferences.setDefaultRestaurantListSort(option.value);
        load(true /* showLoadingAsContent */);
    }
}
