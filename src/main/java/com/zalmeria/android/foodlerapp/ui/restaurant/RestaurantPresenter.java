/*
 * Presenter behind the restaurant menu screen: it fetches the restaurant, the signed-in user and
 * their per-restaurant info in one request, then fills the view with header, rating, punchcard,
 * hours text and the categories open at the relevant time. The constructor subscribes to model
 * updates and starts the load at once; the success listener stores `loadResult` and
 * `loadedModels`, and the load observer set in `attachView` then calls `updateView`. Later
 * `ModelsUpdatedEvent`s refresh the rating, favorite flag and menu in place. Favorite toggling
 * updates the view first and reverts it only if the request fails.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FavoriteRestaurantCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.app.indexing.AppIndexingInteractor;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursCalculation;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.groups.InviteToOrderIntroActivity;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.links.DeepLink;
import com.zalmeria.android.foodlerapp.ui.menu.MenuType;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantCategoryActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantFullMenuActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantMenuData;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantPastPicksActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantSpecialsActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantSuggestionsActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.ZalmeriaWebViewActivity;
import com.zalmeria.android.foodlerapp.ui.search.EditMenuSearchQueryActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RestaurantPresenter extends ProcedureInteractingPresenter<RestaurantPresenter.ViewContract> {
    public interface ViewContract {
        void onLoadError(Throwable e, LoadingLayout.OnRetryListener onRetryListener);

        void setRestaurantLoading();

        void setRestaurantLoaded();

        void setMenuLoading();

        void setRestaurantName(@NonNull String name);

        void setInviteButtonText(@NonNull String name);

        void setLogoUrl(@Nullable ZalmeriaScalableImageUrl url, @ColorInt @Nullable Integer logoMatte);

        void setDeliveryAndTakeoutHoursHtml(@NonNull String deliveryStatus, @NonNull String pickupStatus);

        void setRating(@NonNull Rating averageRating, @NonNull Rating userRating, int numberOfRatings, boolean canRateRestaurant);

        void setPunchcard(@Nullable PunchcardStatus status);

        void showInactiveRestaurant(@NonNull String restName);

        void setMenu(List<MenuCategory> items, boolean hasSpecials, boolean hasPastPicks, boolean hasRecommendations);

        void setFavorite(boolean isFavorite);

        void showFavoriteError(@NonNull Throwable e);

        void setViaDashed(boolean b);

        void showAnonymousGroupOrderError(Runnable onClick);
    }

    @NonNull
    private final Fid<Restaurant> restaurantId;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadInteractor;

    @NonNull
    private final PresenterSubscriptionManager subscriptionManager;

    @NonNull
    private final TrackingService trackingService;

    @NonNull
    private final DateTimeFormatter dateTimeFormatter;
    @NonNull
    private final StringProvider stringProvider;

    @NonNull
    private final Scheduler scheduler;

    @NonNull
    private final ZalmeriaSession session;

    @NonNull
    private final ResponseHelper responseHelper;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> favoriteInteractor;

    @NonNull
    private final ModelCache modelCache;

    /**
     * Summary from an earlier list screen; while the full load runs, `onLoading` shows its name,
     * rating, logo and flags so the header is not blank.
     */
    @Nullable
    private final RestaurantsResponse.Restaurant cachedRestaurant;

    /**
     * Not final: taken from the session here, then replaced by the loaded user in `updateView` and
     * by a newer copy of the same user in `onModelsUpdated`.
     */
    @Nullable
    private User user;

    /**
     * May be null; when set it is shown as soon as a view attaches, before any loading state.
     */
    private final String restName;

    /**
     * What the heart currently shows, which can run ahead of the server while a toggle request is
     * in flight; `onFavoriteToggled` flips this value, not the user's stored list.
     */
    private boolean isDisplayingAsFavorite = false;
    @NonNull
    private AppIndexingInteractor appIndexingInteractor;


    /**
     * Static so other code can build the same request. With a user id the list holds three entries
     * (restaurant at depth `Integer.MAX_VALUE`, user at depth 1, restaurant-user info at depth 0);
     * with a null id it holds only the restaurant entry.
     */
    @NonNull
    public static GetProcedure createLoadProcedure(@NonNull Fid<Restaurant> restaurantId, @Nullable Fid<User> userId) {
        List<FidAndDepth> commands = new ArrayList<>();
        commands.add(new FidAndDepth(restaurantId, Integer.MAX_VALUE));
        if (userId != null) {
            commands.add(new FidAndDepth(userId, 1));
            commands.add(new FidAndDepth(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), 0));
        }
        return new GetProcedure(commands);
    }

    /**
     * Null until the success listener runs, and still null after success when the response lacked
     * the restaurant; the load observer turns that case into a `ModelNotFoundException`.
     */
    @Nullable
    RestaurantAndUserAndRestaurantUserInfo loadResult;
    /**
     * The whole response; `RestaurantMenuData`, the active-order lookup and the category list all
     * read models from it.
     */
    @Nullable
    ModelStore loadedModels;

    public RestaurantPresenter(
            @NonNull TrackingService trackingService,
            @NonNull StringProvider stringProvider,
            @NonNull DateTimeFormatter dateTimeFormatter,
            @NonNull Scheduler scheduler,
            @NonNull Fid<Restaurant> restaurantId,
            @Nullable String restName,
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ZalmeriaSession session,
            @NonNull ResponseHelper responseHelper,
            @NonNull AppIndexingInteractor appIndexingInteractor,
            @Nullable RestaurantsResponse.Restaurant cachedRestaurant,
            @NonNull ModelCache modelCache) {
        super(procedureExecutor);
        subscriptionManager = new PresenterSubscriptionManager(this);
        this.trackingService = trackingService;
        this.dateTimeFormatter = dateTimeFormatter;
        this.restaurantId = restaurantId;
        this.stringProvider = stringProvider;
        this.scheduler = scheduler;
        this.restName = restName;
        this.responseHelper = responseHelper;
        this.modelCache = modelCache;
        // Two separate interactors so a favorite request's state and errors never mix with the
        // page load's.
        loadInteractor = newProcedureInteractor();
        favoriteInteractor = newProcedureInteractor();
        this.session = session;
        this.cachedRestaurant = cachedRestaurant;
        this.user = session.getUser();
        this.appIndexingInteractor = appIndexingInteractor;

        // Seeds the heart from the user known at construction; with no user it starts unfavorited.
        isDisplayingAsFavorite = user != null && user.getFavoriteRestaurantFids().contains(restaurantId);

        subscriptionManager.add(this.responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });

        // Starts fetching before any view attaches; results reach the view through the observer
        // that `attachView` installs on `loadInteractor`.
        load();
    }

    private void load() {
        // The user id is read again on each call, so a retry after signing in also requests that
        // user's data.
        GetProcedure getProcedure = createLoadProcedure(restaurantId, session.getUserId());
        getProcedure.setReadResponseModelsFromLocalDatabase(false);
        getProcedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                // Runs when the procedure succeeds and only stores the data; drawing happens in
                // the observer's `onResult`, which needs an attached view.
                loadResult = getRestaurantAndUserInfo(result, restaurantId, session.getUserId());
                assert loadResult != null;

                loadedModels = result;
            }
        });
        loadInteractor.execute(getProcedure);
    }


    /**
     * Looks the three models up in the given store. Returns null only when the restaurant itself
     * is missing; user and info stay null when `userId` is null or their models are absent, so
     * callers must handle each being null.
     */
    @Nullable
    public static RestaurantAndUserAndRestaurantUserInfo getRestaurantAndUserInfo(@NonNull ModelStore modelStore,
                                                                                  @NonNull Fid<Restaurant> restaurantId, @Nullable Fid<User> userId) {
        Restaurant restaurant = ModelStoreUtils.getModel(restaurantId, modelStore);
        RestaurantAndUserAndRestaurantUserInfo loadResult = null;
        if (restaurant != null) {
            User user = null;
            RestaurantUserInfo restaurantUserInfo = null;
            if (userId != null) {
                user = ModelStoreUtils.getModel(userId, modelStore);
                Fid<RestaurantUserInfo> restFid = RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId);
                restaurantUserInfo = ModelStoreUtils.getModel(restFid, modelStore);
            }

            loadResult = new RestaurantAndUserAndRestaurantUserInfo(restaurant, user, restaurantUserInfo);
        }
        return loadResult;
    }

    /**
     * Pushes the loaded data to the view; it relies on `loadResult` being set and a view being
     * attached.
     */
    private void updateView() {
        assert view != null;
        assert loadResult != null;

        RestaurantAndUserAndRestaurantUserInfo result = loadResult;
        RestaurantUserInfo restaurantUserInfo = result.restaurantUserInfo;

        final Restaurant restaurant = result.restaurant;
        // Takes the user from the response, which may differ from the session copy read in the
        // constructor.
        user = result.user;

        // An inactive restaurant gets only the inactive message: no menu data is built, no loaded
        // state is set and no hours timer is scheduled.
        if (!restaurant.isActive()) {
            view.showInactiveRestaurant(restaurant.getName());
        } else {
            view.setRestaurantName(restaurant.getName());
            view.setLogoUrl(restaurant.getLargeLogoUrl(), restaurant.getLogoMatte());

            // True for `ALWAYS`, or for `PER_USER` only when a user exists and
            // `showPerUserDashed()` returns true; with no user, `PER_USER` gives false.
            view.setViaDashed(restaurant.isViaDashed() == Restaurant.RestaurantDashedType.ALWAYS ||
                    (restaurant.isViaDashed() == Restaurant.RestaurantDashedType.PER_USER && user != null && user.showPerUserDashed()));

            // Without a user the personal rating is `Rating.NONE` and rating is disabled.
            if (user == null) {
                view.setRating(
                        restaurant.getRatingAverage(),
                        Rating.NONE,
                        restaurant.getRatingCount(), false);
            } else {
                view.setRating(
                        restaurant.getRatingAverage(),
                        user.getRatingForRestaurant(restaurant),
                        restaurant.getRatingCount(),
                        user.canRateRestaurant(restaurant));
            }
            view.setPunchcard(restaurantUserInfo == null ? null : restaurantUserInfo.getPunchcard());

            // Must be built before `setActiveOrderDependentViewState`, which asserts it is
            // non-null and stores the active order in it.
            restaurantMenuData = new RestaurantMenuData(restaurant, user, restaurantUserInfo, loadedModels);

            setActiveOrderDependentViewState(restaurantUserInfo != null ? restaurantUserInfo.getActiveOrder(loadedModels) : null);

            view.setRestaurantLoaded();

            appIndexingInteractor.onViewRendered(new AppIndexingInteractor.ViewInfo(restaurant.getName(), new AppIndexingInteractor.UriProvider() {
                @Override
                public Uri getUri() {
                    return DeepLink.RestaurantMenuLink.createUri(restaurantId);
                }
            }));

            // Clearing first means a reload, such as a retry, drops the timer from the previous
            // render instead of stacking a second one.
            scheduler.clear();
            setDeliveryAndTakeoutText(restaurant);
            // Only the next open/closed change is scheduled; the runnable refreshes the text once
            // and does not schedule another change.
            Instant nextOpenClosedStatusChangeDate = restaurant.getRestaurantHours().nextStatusChangeDate();
            if (nextOpenClosedStatusChangeDate != null) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        setDeliveryAndTakeoutText(restaurant);
                    }
                }, nextOpenClosedStatusChangeDate);
            }
        }
    }

    @Nullable
    public RestaurantMenuData restaurantMenuData;

    /**
     * Re-renders everything that depends on the active order: the invite button label and the
     * menu, whose open categories are judged at that order's expected time.
     */
    private void setActiveOrderDependentViewState(@Nullable Order activeOrder) {
        assert view != null;
        assert loadResult != null;
        assert restaurantMenuData != null;

        restaurantMenuData.setActiveOrder(activeOrder);
        updateInviteButtonText(activeOrder);

        view.setMenu(
                getOpenCategories(restaurantMenuData, loadResult.restaurant, activeOrder, loadedModels),
                restaurantMenuData.hasSpecials(),
                restaurantMenuData.hasPasPicks() || restaurantMenuData.hasRecentOrders(),
                restaurantMenuData.hasRecommendations() || restaurantMenuData.hasMostPopular() || restaurantMenuData.hasTopRated());
    }

    private void updateInviteButtonText(@Nullable final Order activeOrder) {
        boolean hasActiveGroupOrder = activeOrder != null && activeOrder.isGroupOrder();

        // An active group order switches the label to inviting more friends; a solo order or no
        // order shows the start-group-order label.
        view.setInviteButtonText(stringProvider.getString(hasActiveGroupOrder ? R.string.invite_more_friends : R.string.start_group_order));
    }

    private void setDeliveryAndTakeoutText(Restaurant restaurant) {
        String deliveryText = restaurant.getRestaurantHours().detailedDeliveryStatusText(restaurant, stringProvider, dateTimeFormatter);
        String takeoutText = restaurant.getRestaurantHours().detailedPickupStatusText(restaurant, stringProvider, dateTimeFormatter);
        view.setDeliveryAndTakeoutHoursHtml(deliveryText, takeoutText);
    }

    /**
     * Builds the category list for the main menu from the full-menu map's keys, keeping that map's
     * insertion order and skipping null keys.
     */
    private static ArrayList<MenuCategory> getOpenCategories(@NonNull RestaurantMenuData restaurantMenuData, @NonNull Restaurant restaurant, @Nullable Order activeOrder, ModelStore modelStore) {
        ArrayList<MenuCategory> categories = new ArrayList<>();

        ArrayList<MenuCategory> fullList = new ArrayList<>(restaurant.activeAndOrderedCategories(modelStore));

        // Acts as a gate only: when there are no active categories, or the first has a blank name,
        // an empty list is returned and the view gets no categories.
        if (fullList.size() > 0 && StringUtils.isNotBlank(fullList.get(0).getName())) {

            LinkedHashMap<MenuCategory, List<Item>> fullMenuData = restaurantMenuData.getFullMenu();
            for (MenuCategory category : fullMenuData.keySet()) {
                if (category != null) {
                    // Categories without limited hours are always kept; the rest are checked
                    // against the restaurant's hours calculation.
                    if (category.hasLimitedHours()) {
                        Instant date = null;
                        // The check uses the active order's expected time, falling back to now.
                        // For example, a breakfast-only category is hidden when the order is due
                        // in the evening, even if the check runs in the morning.
                        if (activeOrder != null)
                            date = activeOrder.expectedTime(restaurant);
                        if (date == null)
                            date = Instant.now();

                        // The instant is placed in the restaurant's own time zone so category
                        // hours compare against local restaurant time, not the device's.
                        DateTime menuCalendarTime = new DateTime(date, restaurant.getDateTimeZone());

                        if (!new HoursCalculation(category.limitedHoursInTimeZone(), menuCalendarTime).isOpenAtTimeAndDate())
                            continue;
                    }
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    public void onClickFullMenu() {
        assert router != null;
        router.navigate(new RestaurantFullMenuActivity.RestaurantFullMenuRoute(restaurantId));
    }

    public void onClickPastPicks() {
        assert router != null;
        router.navigate(new RestaurantPastPicksActivity.RestaurantPastPicksRoute(restaurantId));
    }

    public void onClickSuggestions() {
        assert router != null;
        router.navigate(new RestaurantSuggestionsActivity.RestaurantSuggestionsRoute(restaurantId, MenuType.RECOMMENDED));
    }

    public void onClickStartGroupOrder() {
        assert view != null;
        assert router != null;

        // Anonymous users are treated like signed-out ones; both get an error whose action opens
        // the login route.
        if (user != null && !user.isAnonymous()) {
            router.navigate(new InviteToOrderIntroActivity.InviteToOrderIntroRoute(restaurantId));
        } else {
            view.showAnonymousGroupOrderError(new Runnable() {
                @Override
                public void run() {
                    router.navigate(new LoginActivity.LogInRoute(true, null));
                }
            });
        }
    }

    public void onClickViaDashed() {
        assert router != null;
        router.navigate(new ZalmeriaWebViewActivity.ZalmeriaWebViewRoute(R.string.dashed, "https://www.delivery-app.example/faq/helpWinContent.do?faqTopic=DASHED"));
    }

    /**
     * Updates the view first, then sends the request with the new value. Success does nothing
     * further; failure is handled by the favorite observer installed in `attachView`.
     */
    public void onFavoriteToggled() {
        boolean isFavoriting = !isDisplayingAsFavorite;
        setFavorite(isFavoriting);

        favoriteInteractor.execute(new FormProcedure(new FavoriteRestaurantCommand(restaurantId, isFavoriting)));

        trackingService.trackEvent(R.string.EventCategoryFavorites, R.string.EventActionToggleFavoriteFromRestaurantMenu);
    }

    /**
     * Ignored until both a load result and a view exist, since it reports straight to the view.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent e) {
        if (loadResult != null && view != null) {
            if (user != null) {
                for (ModelObject modelObject : e.getModels()) {
                    // Matches by fid because the event carries new `User` instances; the match
                    // replaces the held user, then refreshes the rating and sets the heart from
                    // the new favorites list.
                    if (modelObject instanceof User && ((User) modelObject).getFid().isEqual(user.getFid())) {
                        user = (User)modelObject;
                        view.setRating(
                                loadResult.restaurant.getRatingAverage(),
                                user.getRatingForRestaurant(loadResult.restaurant),
                                loadResult.restaurant.getRatingCount(),
                                user.canRateRestaurant(loadResult.restaurant));

                        setFavorite(user.getFavoriteRestaurantFids().contains(restaurantId));
                    }
                }
            }
            // `update` returns whether the menu data changed; only then are the invite label and
            // menu rebuilt, using the active order the menu data now holds.
            if (restaurantMenuData != null && restaurantMenuData.update(e.getModels()))
                setActiveOrderDependentViewState(restaurantMenuData.getActiveOrder());
        }
    }

    private void setFavorite(boolean isFavorite) {
        assert view != null;
        isDisplayingAsFavorite = isFavorite;
        view.setFavorite(isFavorite);
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);

        // After a login from this screen, three routes are passed to `teleport`: home, this
        // restaurant, then the group-order intro, which leads the user back into starting a group
        // order.
        router.addObserver(new LoginActivity.LogInRoute.Observer() {
            @Override
            public void onLogIn() {
                router.teleport(
                        new HomeActivity.HomeRoute(),
                        new RestaurantActivity.RestaurantRoute(restaurantId),
                        new InviteToOrderIntroActivity.InviteToOrderIntroRoute(restaurantId));
            }
        });


        // Drawn before the observers are set so the name and heart show before any loading state
        // arrives.
        if (restName != null)
            view.setRestaurantName(restName);
        view.setFavorite(isDisplayingAsFavorite);

        loadInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // A successful response with no restaurant model is reported as an error, so the
                // retry path handles it too.
                if (loadResult == null) {
                    onError(new VerifyingModelStore.ModelNotFoundException(restaurantId));
                    return;
                }
                updateView();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Retry calls `load`, which builds a new procedure, runs it on the same interactor
                // and reaches this same observer.
                view.onLoadError(e, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }

            @Override
            public void onLoading() {
                // Without a cached summary a full loading state is shown; with one, the header is
                // drawn from it and only the menu shows as loading.
                if (cachedRestaurant == null) {
                    view.setRestaurantLoading();
                } else {
                    view.setRestaurantName(cachedRestaurant.name);
                    view.setRating(cachedRestaurant.averageRating, cachedRestaurant.userRating, cachedRestaurant.numRatings,
                            user != null && user.canRateRestaurant(cachedRestaurant.id));
                    view.setLogoUrl(cachedRestaurant.largeLogoUrl, LogoMatte.parse(cachedRestaurant.logoMatte));
                    view.setViaDashed(cachedRestaurant.isDashed);
                    // The active order comes from the model cache because the fresh response has
                    // not arrived yet.
                    updateInviteButtonText(user == null ? null : user.getActiveOrderAtRestaurant(cachedRestaurant.id, modelCache));
                    view.setRestaurantLoaded();
                    view.setMenuLoading();
                }
            }
        });

        favoriteInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Reverts the heart to the user's stored favorites; that list was not changed when
                // the toggle was shown, so this undoes the toggle.
                setFavorite(user != null && user.getFavoriteRestaurantFids().contains(restaurantId));
                view.showFavoriteError(e);
                // Clears the interactor's state once the error is shown, so the same error is not
                // delivered again later.
                favoriteInteractor.getState().clear();
            }

            @Override
            public void onLoading() {

            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        appIndexingInteractor.onViewDestroyed();

        // When the instance is kept, the hours timer is left running; otherwise it is cancelled
        // with the view.
        if (!retainInstance)
            scheduler.clear();
    }

    public void onClickSearch() {
        assert router != null;
        router.navigate(new EditMenuSearchQueryActivity.MenuSearchQueryRoute(restaurantId));
    }

    public void onClickMoreInfo() {
        assert router != null;
        router.navigate(new RestaurantMoreInfoActivity.RestaurantMoreInfoRoute(restaurantId));
    }

    public void onClickRating() {
        assert router != null;
        router.navigate(new RateRestaurantActivity.RateRestaurantRoute(restaurantId));
    }

    public void onClickCategory(@NonNull MenuCategory category) {
        assert router != null;
        router.navigate(new RestaurantCategoryActivity.RestaurantCategoryRoute(restaurantId, category.getFid()));
    }

    public void onClickSpecials() {
        assert router != null;
        router.navigate(new RestaurantSpecialsActivity.RestaurantSpecialsRoute(restaurantId));
    }
}
