/*
 * Builds the form request that removes the selected special from the order at one restaurant, with
 * the restaurant id as its only parameter.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class RemoveSpecialCommand extends FormCommand {
    @NonNull private final Fid<Restaurant> restaurantId;

    public RemoveSpecialCommand(@NonNull Fid<Restaurant> restaurantId) {
        this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/RemoveSpecial.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        // Sends the suffix from FidHelper.fidSuffix, unlike RemoveFromOrderCommand and
        // SelectSpecialCommand, which send the raw id as restId.
        params.put("restId", FidHelper.fidSuffix(restaurantId));
        return params;
    }
}
