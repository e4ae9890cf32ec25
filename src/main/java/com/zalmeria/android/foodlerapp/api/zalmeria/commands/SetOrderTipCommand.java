/*
 * Sets the tip on the order at one restaurant through the set-tip endpoint, sending the restaurant
 * id suffix and the tip amount.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class SetOrderTipCommand extends FormCommand {
    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final MonetaryValue tip;

    public SetOrderTipCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull MonetaryValue tip) {
        this.restaurantId = restaurantId;
        this.tip = tip;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/SetTip.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("restId", FidHelper.fidSuffix(restaurantId));
        // The tip goes out as the decimal text of MonetaryValue.getRawValue(), in whatever unit
        // that raw value uses. No currency formatting or rounding is applied here.
        params.put("tip", String.valueOf(tip.getRawValue()));
        return params;
    }
}
