/*
 * Groups a restaurant with an optional user and optional per-user restaurant info, so they can be
 * passed around as one immutable value.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;

public class RestaurantAndUserAndRestaurantUserInfo {
    @NonNull  public final Restaurant restaurant;
    @Nullable public final User user;
    @Nullable public final RestaurantUserInfo restaurantUserInfo;

    /**
     * Only the restaurant is required; riu is stored as restaurantUserInfo.
     */
    public RestaurantAndUserAndRestaurantUserInfo(@NonNull Restaurant restaurant, @Nullable User user, @Nullable RestaurantUserInfo riu) {
        this.restaurant = restaurant;
        this.user = user;
        this.restaurantUserInfo = riu;
    }
}
