/*
 * Narrows a restaurant-ratings submission to one menu item. The parent's parameters are built
 * first, then the item id is added. It therefore inherits the parent's POST method and response
 * processor.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Map;

public class RateItemRestaurantRatingsCommand extends RateRestaurantRatingsCommand {

    @NonNull
    private final Fid<Item> itemId;

    public RateItemRestaurantRatingsCommand(@NonNull Fid<Restaurant> restaurantId, int rating,
                                            @NonNull Fid<Item> itemId,
                                            @NonNull ResponseHelper responseHelper) {
        super(restaurantId, rating, responseHelper);

        this.itemId = itemId;
    }

    @Override
    public Map<String, String> getParamsMap() {
        // The parent builds a new HashMap on each call, so adding a key here changes no shared
        // state. The result holds rating, sync and itemId.
        Map<String, String> params = super.getParamsMap();

        params.put("itemId", itemId.getRawId());

        return params;
    }
}
