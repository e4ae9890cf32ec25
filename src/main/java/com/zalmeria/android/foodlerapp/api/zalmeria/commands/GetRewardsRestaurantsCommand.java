/*
 * Finds restaurants that take part in rewards with a GET request. It encodes the given search
 * parameters the same way as other restaurant searches and maps the response to
 * RewardRestaurantsResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.util.HashMap;
import java.util.Map;

public class GetRewardsRestaurantsCommand implements CommandInterface<RewardRestaurantsResponse>, HttpParamsProvider {
    /**
     * The server's error code for an area with no participating restaurants, kept here so callers
     * can compare against it.
     */
    public static final String NO_RESTAURANTS_ERROR_CODE = "no_restaurants_in_area";

    @NonNull
    final FindParameters parameters;

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/rewards/restaurants";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public GetRewardsRestaurantsCommand(@NonNull FindParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        // FindParametersUtil writes the location, pickup/delivery and optional schedule keys, so
        // this request encodes a search exactly as other users of that helper do.
        FindParametersUtil.addHttpParameters(parameters, params);

        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<RewardRestaurantsResponse> getProcessor() {
        return new ObjectResponseProcessor<>(RewardRestaurantsResponse.class);
    }
}
