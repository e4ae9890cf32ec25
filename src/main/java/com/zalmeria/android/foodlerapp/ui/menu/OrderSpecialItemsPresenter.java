/*
 * Builds the view model for a special's suggested items: the special's title and instructions plus
 * its items grouped by menu category. The constructor first tries to build it from the local model
 * cache, and if a needed model is missing it fetches the restaurant tree, and the user's
 * restaurant info when signed in, through loadInteractor. Results flow in a chain: the fetch
 * procedure's state feeds modelInteractor, which turns a response into a ViewModel, and
 * modelInteractor's observer pushes the loading, error or data state to the attached view. A retry
 * from the error state re-runs the same fetch.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderSpecialItemsPresenter
    extends ProcedureInteractingPresenter<OrderSpecialItemsPresenter.ViewContract>
{
    public interface ViewContract
    {
        void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener);
        void setData(@NonNull ViewModel menuCategories);
        void setLoading();
    }

    /**
     * Items map each display group to its rows in display order, as produced by
     * MenuItemDisplayUtils.
     */
    public static class ViewModel
    {
        @NonNull
        public final String title;
        @NonNull
        public final String instructions;
        @NonNull
        public final Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items;

        public ViewModel(@NonNull final String title,
                         @NonNull final String instructions,
                         @NonNull final Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items)
        {
            this.title = title;
            this.instructions = instructions;
            this.items = items;
        }
    }

    /**
     * Holds the view-model result, error or loading state that the view observer receives; it can
     * be set from the constructor before any view attaches.
     */
    @NonNull
    private final ObservableTaskState<ViewModel> modelInteractor =
        new ObservableTaskState<>();
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Fid<Special> specialId;
    @NonNull
    private final Fid<Restaurant> restaurantId;
    /**
     * Runs the network fetch; its outcome is relayed into modelInteractor once attachView sets its
     * observer.
     */
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadInteractor;

    public OrderSpecialItemsPresenter(@NonNull final ZalmeriaSession session,
                                      @NonNull final ModelCache modelCache,
                                      @NonNull final Fid<Special> specialId,
                                      @NonNull final Fid<Restaurant> restaurantId,
                                      @NonNull final ProcedureExecutor procedureExecutor)
    {
        super(procedureExecutor);
        this.session = session;
        this.specialId = specialId;
        this.restaurantId = restaurantId;
        loadInteractor = newProcedureInteractor();
        // VerifyingModelStore throws ModelNotFoundException when the cache lacks any needed model,
        // and that case falls back to a network load.
        try
        {
            modelInteractor.setResult(modelFromStore(new VerifyingModelStore(modelCache)));
        }
        catch (VerifyingModelStore.ModelNotFoundException ex)
        {
            load();
        }
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router)
    {
        super.attachView(view, router);
        // Both observers are reattached on every attachView; the second one captures the newly
        // attached view.
        loadInteractor.setObserver(new TaskObserver<ZalmeriaResponse>()
        {
            @Override
            public void onResult(@NonNull final ZalmeriaResponse result)
            {
                // The response is used directly as the model store, so the view model is built
                // from the fetched models.
                modelInteractor.setResult(modelFromStore(result));
            }

            @Override
            public void onError(@NonNull final Throwable ex)
            {
                modelInteractor.setError(ex);
            }

            @Override
            public void onLoading()
            {
                modelInteractor.setLoading();
            }
        });
        modelInteractor.setObserver(new TaskObserver<ViewModel>()
        {
            @Override
            public void onResult(@NonNull final ViewModel result)
            {
                view.setData(result);
            }

            @Override
            public void onError(@NonNull final Throwable ex)
            {
                // The retry listener runs load again, which restarts the fetch and, through the
                // chain, shows loading again.
                view.setError(ex, new LoadingLayout.OnRetryListener()
                {
                    @Override
                    public void onRetry()
                    {
                        load();
                    }
                });
            }

            @Override
            public void onLoading()
            {
                view.setLoading();
            }
        });
    }


    public void onClickMenuItem(MenuDisplayItem item)
    {
        assert(router != null);
        // The route opens the item screen for the clicked item's id in this restaurant, passing
        // its display name as text.
        router.navigate(new OrderItemActivity.OrderItemRoute(restaurantId, item.id, null, false, item.name.toString()));
    }

    /**
     * The restaurant is requested at unlimited depth, and the user's restaurant info is added at
     * depth 0 only when a user is signed in.
     */
    private void load()
    {
        final List<FidAndDepth> fidAndDepths = new ArrayList<>();
        fidAndDepths.add(new FidAndDepth(restaurantId, Integer.MAX_VALUE));
        final Fid<User> userId = session.getUserId();
        if (userId != null)
        {
            fidAndDepths.add(new FidAndDepth(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), 0));
        }
        loadInteractor.execute(new GetProcedure(fidAndDepths));
    }

    /**
     * Groups suggested items by their category, keeping categories in first-seen order through the
     * LinkedHashMap. Example: items i1 (category A), i2 (B) and i3 (A) become {A: [i1, i3], B:
     * [i2]}. Missing models make ModelStoreUtils lookups fail, which the constructor catches
     * through VerifyingModelStore.
     */
    @NonNull
    private ViewModel modelFromStore(@NonNull final ModelStore modelStore)
    {
        Special mSpecial = ModelStoreUtils.getModel(specialId, modelStore);

        final Map<MenuCategory, List<Item>> map = new LinkedHashMap<>();
        for (final Item item : ModelStoreUtils.getModels(mSpecial.getSuggestedItemFids(), modelStore))
        {
            final MenuCategory category = ModelStoreUtils.getModel(item.categoryFid(), modelStore);

            List<Item> list = map.get(category);
            if (list == null)
            {
                list = new ArrayList<>();
                map.put(category, list);
            }
            list.add(item);
        }

        // Stays null for a signed-out user, and the display helper receives that null.
        RestaurantUserInfo rxu = null;
        final Fid<User> userId = session.getUserId();
        if (userId != null)
        {
            rxu = ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), modelStore);
        }

        return new ViewModel(mSpecial.getTitle(), mSpecial.getInstructions(), MenuItemDisplayUtils.itemModelsToDisplayInfos(rxu, map));
    }
}
