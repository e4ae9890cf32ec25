/*
 * Builds the form request that marks a restaurant as a favorite or removes that mark. It sends the
 * restaurant's raw id and the flag to a fixed endpoint.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class FavoriteRestaurantCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    private final boolean favorite;

    public FavoriteRestaurantCommand(@NonNull Fid<Restaurant> restaurantId, boolean favorite) {
        this.restaurantId = restaurantId;
        this.favorite = favorite;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/menu/RestFavorite.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        params.put("restId", restaurantId.getRawId());
        // Boolean.toString sends the literal text "true" or "false".
        params.put("favorite", Boolean.toString(favorite));

        return params;
    }
}
