/*
 * Gathers, in one call, each stored model the order-completed presenter needs and returns them as
 * a fixed OrderCompletedPresenter.Model. Lookups go through a VerifyingModelStore that wraps the
 * given store. A missing order, restaurant or user ends the call with ModelNotFoundException,
 * while missing restaurant user info is tolerated as null.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class OrderCompletedInteractor {
    @NonNull
    public static OrderCompletedPresenter.Model getModel(
            @NonNull final Fid<Order> orderId,
            @NonNull final ZalmeriaSession session,
            @NonNull final ModelStore origModelStore) throws VerifyingModelStore.ModelNotFoundException {
        // Every lookup below uses this wrapper, so an absent model shows up as the declared
        // ModelNotFoundException.
        final ModelStore modelStore = new VerifyingModelStore(origModelStore);

        final Order order = ModelStoreUtils.getModel(orderId, modelStore);
        // The restaurant comes from the loaded order's own restaurant id, not from a separate
        // argument, so the two always match.
        final Restaurant restaurant = ModelStoreUtils.getModel(order.getRestaurantId(), modelStore);
        // A temporary is needed because the anonymous Model below can only capture final locals.
        // The catch turns a missing per-user record for this restaurant into null, matching that
        // getter's @Nullable.
        RestaurantUserInfo restaurantUserInfoTemp;
        try {
            restaurantUserInfoTemp = ModelStoreUtils.getModel(
                    RestaurantUserInfo.fidForRestaurantFid(order.getRestaurantId(), session.getUserId()), modelStore);
        } catch (VerifyingModelStore.ModelNotFoundException ex) {
            restaurantUserInfoTemp = null;
        }
        final RestaurantUserInfo restaurantUserInfo = restaurantUserInfoTemp;
        final User user = ModelStoreUtils.getModel(session.getUserId(), modelStore);
        // The friend and group admin are resolved now against the verifying store, so nothing is
        // looked up after this method returns.
        final Friend friend = order.friendForCurrentUser(modelStore, session);
        final Friend groupAdmin = order.getGroupAdmin(modelStore);

        // Each getter returns the reference captured above, so none of them touches the store
        // again.
        return new OrderCompletedPresenter.Model() {

            @Override
            @NonNull
            public Order getOrder() {
                return order;
            }

            @NonNull
            @Override
            public Restaurant getRestaurant() {
                return restaurant;
            }

            @Nullable
            @Override
            public RestaurantUserInfo getRestaurantUserInfo() {
                return restaurantUserInfo;
            }

            @Nullable
            @Override
            public User getCurrentUser() {
                return user;
            }

            @Nullable
            @Override
            public Friend getFriendForCurrentUser() {
                return friend;
            }

            @Nullable
            @Override
            public Friend getGroupAdmin() {
                return groupAdmin;
            }
        };
    }
}
