/*
 * Posts a restaurant rating through the restaurant-ratings command. The response is parsed into a
 * RestaurantRatingsResponse by a processor built with the injected ResponseHelper. Subclasses add
 * keys to the map returned by getParamsMap, so that map is rebuilt on each call.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectAndSyncResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class RateRestaurantRatingsCommand extends GetRestaurantRatingsCommand implements HttpParamsProvider {

    private final int rating;

    /**
     * Passed through to each processor that getProcessor creates. This command never uses it
     * directly.
     */
    @NonNull
    private final ResponseHelper responseHelper;

    public RateRestaurantRatingsCommand(@NonNull Fid<Restaurant> restaurantId,
                                        int rating, @NonNull ResponseHelper responseHelper) {
        super(restaurantId);
        this.rating = rating;
        this.responseHelper = responseHelper;
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.POST;
    }

    @Override
    @NonNull
    public ResponseProcessor<RestaurantRatingsResponse> getProcessor() {
        // Replaces the parent's processor. The reply is read as a RestaurantRatingsResponse with
        // the help of responseHelper, so the typed response shape depends on that class.
        return new ObjectAndSyncResponseProcessor<>(
                RestaurantRatingsResponse.class, responseHelper);
    }

    @Override
    public Map<String, String> getParamsMap() {
        // A new map on each call, which the item subclass extends with itemId.
        Map<String, String> params = new HashMap<>();

        params.put("rating", String.valueOf(rating));
        params.put("sync", String.valueOf(true));

        return params;
    }
}
