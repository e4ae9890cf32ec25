/*
 * Fetches the restaurants in one tile with a GET whose path ends in the URL-encoded tile id. The
 * query carries the shared find parameters plus an optional sort key, and the body is parsed into
 * a RestaurantsResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GetTileRestaurantsCommand implements CommandInterface<RestaurantsResponse>, HttpParamsProvider {
    public static final String NO_RESTAURANTS_ERROR_CODE = "no_restaurants_in_area";

    @NonNull
    final FindParameters parameters;
    @NonNull
    final String tileId;
    @Nullable
    final String orderBy;


    @NonNull
    @Override
    public String getPath() {
        try {
            // URLEncoder uses form encoding, so a tile id of "a b/c" becomes "a+b%2Fc" and cannot
            // split the path into extra segments.
            return "/api/v1/tiles/" + URLEncoder.encode(tileId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is not expected
            // here; it is rethrown as an unchecked one.
            throw new RuntimeException(e);
        }
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public GetTileRestaurantsCommand(@NonNull FindParameters parameters,
                                     @NonNull String tileId,
                                     @Nullable String orderBy) {
        this.parameters = parameters;
        this.tileId = tileId;
        this.orderBy = orderBy;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        FindParametersUtil.addHttpParameters(parameters, params);

        // A null orderBy leaves out the key. Because this runs after the helper, a non-null value
        // replaces any "orderBy" the helper wrote.
        if (orderBy != null) {
            params.put("orderBy", orderBy);
        }
        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<RestaurantsResponse> getProcessor() {
        return new ObjectResponseProcessor<>(RestaurantsResponse.class);
    }
}
