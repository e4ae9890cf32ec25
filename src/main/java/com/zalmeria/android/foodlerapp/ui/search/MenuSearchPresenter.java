/*
 * Loads the menu search results for one restaurant and one query, and routes the user when they
 * tap. The search starts in the constructor, before any view is attached. attachView later pushes
 * the query to the view and installs an observer that turns result, error and loading events into
 * view calls. The navigation methods use the router that attachView supplies, so they are meant to
 * run only after a view is attached. The restaurant id and the query stay fixed for the
 * presenter's lifetime.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.MenuSearchCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantCategoryActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class MenuSearchPresenter extends ProcedureInteractingPresenter<MenuSearchPresenter.ViewContract> {

    /**
     * Adds the result and query setters to the loading, error and content states of the base
     * contract.
     */
    public interface ViewContract extends LceViewContract {
        void setResult(@NonNull MenuSearchResponse result);

        void setQuery(@NonNull String query);
    }

    @NonNull
    private final Fid<Restaurant> restaurantId;

    @NonNull
    private final ProcedureInteractor<MenuSearchResponse> loadInteractor;

    @NonNull
    private final String query;

    public MenuSearchPresenter(@NonNull Fid<Restaurant> restaurantId,
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull String query) {
        super(procedureExecutor);

        this.restaurantId = restaurantId;
        // The interactor is created before load() runs in this constructor, because load uses it.
        this.loadInteractor = newProcedureInteractor();
        this.query = query;

        load();
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // The query is pushed to the search bar again on every attach, for example after the view
        // is recreated.
        view.setQuery(query);

        loadInteractor.setObserver(new TaskObserver<MenuSearchResponse>() {
            @Override public void onResult(@NonNull MenuSearchResponse response) {
                view.setResult(response);
            }

            @Override public void onError(@NonNull Throwable ex) {
                // Retry issues a new command with the same restaurant id and query.
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override public void onRetry() {
                        load();
                    }
                });
            }

            @Override public void onLoading() {
                view.showLoading();
            }
        });
    }

    private void load() {
        // Each load wraps a MenuSearchCommand for the fixed restaurant id and query in a
        // BasicProcedure and runs it through the interactor.
        loadInteractor.execute(new BasicProcedure<>(new MenuSearchCommand(restaurantId, query)));
    }

    public void onClickMenuItem(@NonNull MenuSearchResponse.MenuItem menuItem) {
        assert router != null;
        // Opens the order item screen using this restaurant, the item's id and its name, with null
        // and false passed for the route's other options.
        router.navigate(new OrderItemActivity.OrderItemRoute(
                restaurantId, menuItem.id, null, false, menuItem.name));
    }

    public void onQueryClick() {
        assert router != null;
        // The query editing screen receives the current restaurant and query so it can start from
        // them.
        router.navigate(new EditMenuSearchQueryActivity.MenuSearchQueryRoute(restaurantId, query));
    }

    public void onClickCategory(@NonNull MenuSearchResponse.Category category) {
        // Tapping a category row reuses the same navigation as the category link on a menu item
        // row.
        onClickMenuItemRestaurant(category.id, category.name);
    }

    public void onClickMenuItemRestaurant(@NonNull Fid<MenuCategory> categoryId,
            @NonNull String categoryName) {
        assert router != null;
        // Only the restaurant id and the category id are placed in the route.
        router.navigate(
                new RestaurantCategoryActivity.RestaurantCategoryRoute(restaurantId, categoryId));
    }
}
