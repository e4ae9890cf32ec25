/*
 * Requests menu search suggestions for one restaurant with a GET query. It sends the restaurant id
 * and the search text as parameters and maps the response to MenuSearchSuggestionsResponse. Both
 * inputs are fixed when the command is built, so the parameters are the same on every call.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class GetMenuSearchSuggestionsCommand implements CommandInterface<MenuSearchSuggestionsResponse>, HttpParamsProvider {

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    private final Fid<Restaurant> restaurantId;

    @NonNull
    private final String query;

    public GetMenuSearchSuggestionsCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull String query) {
        this.restaurantId = restaurantId;
        this.query = query;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/restaurant/searchSuggestions";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        // The restaurant goes through FidHelper.fidSuffix; the ratings commands use getRawId in
        // their paths instead.
        params.put("restaurantId", FidHelper.fidSuffix(this.restaurantId));
        // The query is passed exactly as given. It is not trimmed and not checked for blank text.
        params.put("q", this.query);
        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<MenuSearchSuggestionsResponse> getProcessor() {
        return new ObjectResponseProcessor<>(MenuSearchSuggestionsResponse.class);
    }
}
