/*
 * Builds the order-item screen's model from the item, its options, the signed-in user's active
 * order, friends and rating, and an optional existing item order. `load` first builds the model
 * from the local cache. If a required model is missing, `getModel` throws `ModelNotFoundException`
 * through its `VerifyingModelStore`. `load` then fetches the needed models from the server with a
 * `GetProcedure` and builds the model from the response. Success or failure is reported to the
 * listener. The procedure is kept in a field so that `destroy` can stop it.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModelInteractor;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderItemModelLoader implements ModelInteractor<OrderItemPresenter.Model> {
    @NonNull
    private final ProcedureExecutor executor;
    @NonNull
    private final Fid<Item> itemId;
    @Nullable
    private final Fid<MenuItemOrder> menuItemOrderId;
    @NonNull
    private final ModelCache cache;
    @NonNull
    private final Fid<Restaurant> mRestaurantID;
    @NonNull
    private final ZalmeriaSession session;

    public OrderItemModelLoader(@NonNull ProcedureExecutor executor, @NonNull Fid<Item> itemId, @Nullable Fid<MenuItemOrder> menuItemOrderId, @NonNull ModelCache cache, @NonNull Fid<Restaurant> restaurantId, @NonNull ZalmeriaSession session) {
        this.executor = executor;
        this.itemId = itemId;
        this.menuItemOrderId = menuItemOrderId;
        this.cache = cache;
        mRestaurantID = restaurantId;
        this.session = session;
    }

    /**
     * Stays null when `load` was served from the cache, so `destroy` then has nothing to stop.
     */
    @Nullable
    private GetProcedure procedure;

    @Override
    public void load(@NonNull final Listener<OrderItemPresenter.Model> listener) {
        try {
            // Fast path: when every model is already cached, the listener is called synchronously
            // and no request is made.
            listener.onLoad(getModel(cache));
        } catch (VerifyingModelStore.ModelNotFoundException e) {
            List<FidAndDepth> commands = new ArrayList<>();
            // The item and the user are requested with depth `Integer.MAX_VALUE`, while the
            // restaurant-user info and the item order use depth 0.
            commands.add(new FidAndDepth(itemId, Integer.MAX_VALUE));
            final Fid<User> userId = session.getUserId();
            // Without a signed-in user only the item, and the item order if any, are requested.
            // `getModel` likewise skips user data in that case, so the request covers what it will
            // look up.
            if (userId != null) {
                commands.add(new FidAndDepth(userId, Integer.MAX_VALUE));
                commands.add(new FidAndDepth(RestaurantUserInfo.fidForRestaurantFid(mRestaurantID, userId), 0));
            }
            if (menuItemOrderId!=null) {
                commands.add(new FidAndDepth(menuItemOrderId, 0));
            }
            procedure = new GetProcedure(commands);
            // The response is neither read from nor written to the local database, so the success
            // callback builds the model from the response object itself and the cache is left
            // unchanged.
            procedure.setReadResponseModelsFromLocalDatabase(false);
            procedure.setSaveResponseModelsToLocalDatabase(false);
            procedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                @Override
                public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                    // If a model is still missing from the response, getModel throws here and the
                    // failure is reported through listener.onError.
                    try {
                        listener.onLoad(getModel(result));
                    } catch (VerifyingModelStore.ModelNotFoundException e) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onProcedureFail(@NonNull Throwable ex) {
                    listener.onError(ex);
                }
            });
            executor.execute(procedure);
        }
    }

    private OrderItemPresenter.Model getModel(@NonNull ModelStore modelStore) {
        VerifyingModelStore result = new VerifyingModelStore(modelStore);
        Item mItem = ModelStoreUtils.getModel(itemId, result);
        MenuItemOrder mMenuItemOrder = menuItemOrderId == null ? null : ModelStoreUtils.getModel(menuItemOrderId, result);
        Order mOrder = null;
        Rating userRatingForItem = null;
        List<Friend> friends = new ArrayList<>();
        final Fid<User> userId = session.getUserId();
        if (userId!=null) {
            User currentUser = ModelStoreUtils.getModel(userId, result);
            // The active order may be null, in which case `friends` stays the empty list created
            // above.
            mOrder = currentUser.getActiveOrderAtRestaurant(mRestaurantID, result);
            if (mOrder != null) {
                friends = ModelStoreUtils.getModels(mOrder.getFriendIds(), modelStore);
            }
            RestaurantUserInfo restaurantUserInfo = ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(mRestaurantID, userId), result);
            userRatingForItem = restaurantUserInfo.getRatingForItem(itemId);

        }
        // `LinkedHashMap` keeps the item's option order, and the adapter lays out its rows in this
        // map's iteration order.
        Map<Option, Selection> selections = new LinkedHashMap<>();
        for (Option option: ModelStoreUtils.getModels(mItem.optionFids(), result)) {
            Selection selection;
            if (mMenuItemOrder == null) {
                selection = option.getDefaultSelection();
            } else {
                Selection currentSelection = mMenuItemOrder.selectionForOption(option.getFid());
                // A `new Selection` is built from the order's current selection rather than
                // reusing that instance.
                selection = new Selection(currentSelection);
            }
            // Since `new` never yields null, this fallback only applies when an option has no
            // default selection. Every option therefore maps to a non-null `Selection`, e.g. an
            // extras option without a default gets an empty `Selection()`.
            if (selection==null) {
                selection = new Selection();
            }
            selections.put(option, selection);
        }

        return new OrderItemPresenter.Model(mItem, mMenuItemOrder, selections, mOrder, friends, userRatingForItem);
    }

    @Override
    public void destroy() {
        // Stops an in-flight server fetch started by `load`. It is a no-op if the model came from
        // the cache.
        if (procedure!=null) procedure.stop();
    }
}
