/*
 * Searches one restaurant's menu with a GET that carries the restaurant id suffix and the query
 * text. The reply is parsed into a MenuSearchResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class MenuSearchCommand implements CommandInterface<MenuSearchResponse>, HttpParamsProvider {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final String query;

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/restaurant/search";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public MenuSearchCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull String query) {
        this.restaurantId = restaurantId;
        this.query = query;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        // The restaurant is identified by FidHelper.fidSuffix of its id, not by the full id
        // object.
        params.put("restaurantId", FidHelper.fidSuffix(restaurantId));
        // The query goes in unchanged under "q", the same key GetSearchSuggestionsCommand uses.
        params.put("q", query);
        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<MenuSearchResponse> getProcessor() {
        // A new processor is created on each call, bound to MenuSearchResponse as the target type.
        return new ObjectResponseProcessor<>(MenuSearchResponse.class);
    }
}
