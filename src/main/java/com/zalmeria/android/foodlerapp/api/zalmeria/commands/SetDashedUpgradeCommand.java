/*
 * Sends one value for the dashed upgrade of the order at a restaurant, with the restaurant id
 * reduced to its suffix by FidHelper.fidSuffix.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class SetDashedUpgradeCommand extends FormCommand {
    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final String value;

    public SetDashedUpgradeCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull String value) {
        this.restaurantId = restaurantId;
        this.value = value;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/SetDashedUpgrade.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("restId", FidHelper.fidSuffix(restaurantId));
        // Passed through exactly as given, with no trimming or checking of its content here.
        params.put("value", value);
        return params;
    }
}
