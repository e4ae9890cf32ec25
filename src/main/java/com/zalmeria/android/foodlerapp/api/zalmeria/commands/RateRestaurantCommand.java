/*
 * Rates a restaurant by form post to the same SubmitRating endpoint that driver ratings use. This
 * command identifies its target by the restaurant's prefixed fid.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class RateRestaurantCommand extends FormCommand {

    @NonNull
    private final Fid<Restaurant> restaurantId;
    private final int rating;

    public RateRestaurantCommand(@NonNull Fid<Restaurant> restaurantId, int rating) {
        this.restaurantId = restaurantId;
        this.rating = rating;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/menu/SubmitRating.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        // The full prefixed fid is sent here. The endpoint apparently tells target kinds apart by
        // the fid string, as the driver command sends a "DRIVER_O:" form.
        params.put("fid", FidHelper.toPrefixedString(this.restaurantId));
        params.put("rating", "" + this.rating);

        return params;
    }
}
