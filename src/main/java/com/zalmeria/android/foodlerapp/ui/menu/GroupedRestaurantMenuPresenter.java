/*
 * Builds one grouped view of a restaurant's menu (full, recommended, popular, top rated or past
 * picks) and publishes it as loadable content. Models come from a VerifyingModelStore over the
 * cached models, or over the last server response, merged with local updates. The constructor
 * first tries to build from the cache. If a required model is missing it starts a server load,
 * whose loading, error and result states all flow into modelSubject. Model-update events for this
 * restaurant's user info or orders are collected into modelUpdates and trigger a rebuild. Clicking
 * an item routes to OrderItemActivity.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.MemoizedModelStore;
import com.zalmeria.android.foodlerapp.database.model.MergedModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantPresenter;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupedRestaurantMenuPresenter
    extends LifecycleObservableViewModel {

    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final MenuType menuType;
    @NonNull private final StringProvider stringProvider;
    @NonNull private final ZalmeriaSession session;
    @NonNull private final Router router;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;

    /**
     * Holds the latest Loading, Error or Result state so that observers who subscribe later still
     * see it.
     */
    @NonNull private final PersistentDataSubject<LoadableContent<Model>> modelSubject =
        new PersistentDataSubject<>();

    /**
     * Keeps only models relevant to this restaurant; it survives the store swap in onResult, so
     * local updates stay visible after a reload.
     */
    @NonNull private final MapModelStore modelUpdates = new MapModelStore();
    /**
     * Not final: it starts over the cache and is replaced with a store over each server response.
     */
    @NonNull private ModelStore modelStore;

    public GroupedRestaurantMenuPresenter(@NonNull Fid<Restaurant> restaurantId,
        @NonNull MenuType menuType, @NonNull StringProvider stringProvider,
        @NonNull ModelStore modelCache, @NonNull ZalmeriaSession session,
        @NonNull ResponseHelper responseHelper, @NonNull Router router,
        @NonNull ProcedureExecutor procedureExecutor) {

        this.restaurantId = restaurantId;
        this.menuType = menuType;
        this.stringProvider = stringProvider;
        this.session = session;
        this.router = router;

        procedureInteractor =
            LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor);

        // Models updated while this presenter is alive are kept locally and merged with the cache.
        modelStore = new VerifyingModelStore(
            new MergedModelStore(modelUpdates, new MemoizedModelStore(modelCache)));

        LifecycleSubscription.add(this, responseHelper.modelUpdates(),
            new DataObserver<ModelsUpdatedEvent>() {
                @Override public void onData(@NonNull ModelsUpdatedEvent e) {
                    boolean userInfoUpdated = false;
                    for (ModelObject modelObject : e.getModels()) {
                        // A model counts when it is this restaurant's RestaurantUserInfo or one of
                        // its Orders; all other models in the event are ignored.
                        final boolean relevant =
                            (modelObject instanceof RestaurantUserInfo
                                && ((RestaurantUserInfo) modelObject).getRestaurantId()
                                    .isEqual(restaurantId)) || (
                                modelObject instanceof Order && ((Order) modelObject).getRestaurantId()
                                    .equals(restaurantId));

                        if (relevant) {
                            modelUpdates.put(modelObject);
                            // The flag is set for relevant orders as well as user info, so either
                            // kind causes one rebuild after the loop.
                            userInfoUpdated = true;
                        }
                    }
                    if (userInfoUpdated) {
                        try {
                            setItemsFromRestaurantMenuData();
                        } catch (VerifyingModelStore.ModelNotFoundException ex) {
                            // The server load rebuilds the items once the missing models arrive.
                        }
                    }
                }
            });

        procedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override public void onResult(@NonNull ZalmeriaResponse result) {
                // A successful load replaces the cache-backed store with the fresh response, still
                // layered with modelUpdates.
                modelStore = new VerifyingModelStore(new MergedModelStore(modelUpdates, result));
                setItemsFromRestaurantMenuData();
            }

            @Override public void onError(@NonNull Throwable ex) {
                // Retry simply runs load() again, which first reports Loading through onLoading.
                modelSubject.setData(new LoadableContent.Error<Model>(ex,
                    new LoadingLayout.OnRetryListener() {
                        @Override public void onRetry() {
                            load();
                        }
                    }));
            }

            @Override public void onLoading() {
                modelSubject.setData(new LoadableContent.Loading<Model>());
            }
        });

        // Getting the menu from the cache avoids a network call; a ModelNotFoundException from the
        // verifying store means the cache is incomplete, so the menu is fetched instead.
        try {
            setItemsFromRestaurantMenuData();
        } catch (VerifyingModelStore.ModelNotFoundException ex) {
            load();
        }
    }

    private void load() {
        // The load procedure is keyed by restaurant and the session's user id; its results arrive
        // in the observer registered above.
        procedureInteractor.execute(
            RestaurantPresenter.createLoadProcedure(restaurantId, session.getUserId()));
    }

    /**
     * Each menu type has its own empty message; for POPULAR the user sees popular_menu_no_items. A
     * menu type with no case throws IllegalArgumentException naming it.
     */
    private String getEmptyText(@NonNull MenuType menuType, @NonNull StringProvider stringProvider) {
        switch (menuType) {
            case FULL:
                return stringProvider.getString(R.string.nothing_here);
            case RECOMMENDED:
                return stringProvider.getString(R.string.recommended_menu_no_items);
            case POPULAR:
                return stringProvider.getString(R.string.popular_menu_no_items);
            case TOP_RATED:
                return stringProvider.getString(R.string.top_rated_menu_no_items);
            case PAST_PICKS:
                return stringProvider.getString(R.string.past_picks_menu_no_items);
        }

        throw new IllegalArgumentException(menuType.name());
    }

    /**
     * Chooses which grouping of RestaurantMenuData to show; like getEmptyText it throws for a menu
     * type it does not handle.
     */
    private Map<MenuCategory, List<Item>> getItems(@NonNull RestaurantMenuData restaurantMenuData,
        @NonNull MenuType menuType) {
        switch (menuType) {
            case FULL:
                return restaurantMenuData.getFullMenu();
            case RECOMMENDED:
                return restaurantMenuData.getRecommendations();
            case POPULAR:
                return restaurantMenuData.getMostPopular();
            case TOP_RATED:
                return restaurantMenuData.getTopRated();
            case PAST_PICKS:
                return restaurantMenuData.getPastPicks();
        }

        throw new IllegalArgumentException(menuType.name());
    }

    @NonNull public ObservableData<LoadableContent<Model>> getModel() {
        return modelSubject;
    }

    /**
     * Can throw VerifyingModelStore.ModelNotFoundException when the restaurant or user info is
     * missing from modelStore; callers either catch it or rely on the load.
     */
    private void setItemsFromRestaurantMenuData() {
        final User user = session.getUser();

        final Restaurant restaurant = ModelStoreUtils.getModel(restaurantId, modelStore);
        // Without a signed-in user there is no user info to look up, so it stays null.
        final RestaurantUserInfo restaurantUserInfo = user == null ? null
            : ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(restaurantId, user.getFid()),
                modelStore);

        RestaurantMenuData restaurantMenuData =
            new RestaurantMenuData(restaurant, user, restaurantUserInfo, modelStore);
        Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items = MenuItemDisplayUtils.itemModelsToDisplayInfos(
            restaurantMenuData.getUserInfo(), getItems(restaurantMenuData, menuType));

        // Each rebuild publishes a whole new Result, replacing any Loading or Error state.
        modelSubject.setData(
            new LoadableContent.Result<>(new Model(items, getEmptyText(menuType, stringProvider))));
    }

    /**
     * Opens the item screen for this restaurant using the item's id and its name as text.
     */
    public void onClickMenuItem(@NonNull MenuDisplayItem item) {
        router.navigate(
            new OrderItemActivity.OrderItemRoute(restaurantId, item.id, null, false, item.name.toString()));
    }

    /**
     * Immutable snapshot published to the view: display items keyed by group, plus the text to
     * show when there are none.
     */
    public static class Model {
        @NonNull public final Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items;
        @NonNull public final String emptyText;

        public Model(@NonNull Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items,
            @NonNull String emptyText) {
            this.items = items;
            this.emptyText = emptyText;
        }
    }
}
