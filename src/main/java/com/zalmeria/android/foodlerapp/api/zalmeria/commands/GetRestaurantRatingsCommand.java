/*
 * Fetches the ratings for one restaurant with a GET request. The restaurant's raw id is embedded
 * in the path, no parameters are sent, and the response is mapped to RestaurantRatingsResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class GetRestaurantRatingsCommand implements CommandInterface<RestaurantRatingsResponse> {
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public GetRestaurantRatingsCommand(@NonNull Fid<Restaurant> restaurantId) {
        this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    @Override
    public String getPath() {
        // For example, raw id "15" gives "/api/v1/restaurants/15/ratings".
        return "/api/v1/restaurants/" + restaurantId.getRawId() + "/ratings";
    }

    @NonNull
    @Override
    public ResponseProcessor<RestaurantRatingsResponse> getProcessor() {
        return new ObjectResponseProcessor<>(RestaurantRatingsResponse.class);
    }
}
