/*
 * Builds the form parameters for a checkout-configuration request for one restaurant, adding the
 * two wallet flags only when they are set.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigureCheckoutCommand extends FormCommand {

    @NonNull
    private final Fid<Restaurant> restaurantId;
    private final boolean supportsAndroidPay;
    private final boolean supportsVenmo;

    public ConfigureCheckoutCommand(@NonNull Fid<Restaurant> restaurantId, boolean supportsAndroidPay, boolean supportsVenmo) {
        this.restaurantId = restaurantId;
        this.supportsAndroidPay = supportsAndroidPay;
        this.supportsVenmo = supportsVenmo;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/ConfigureCheckout.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("restId", FidHelper.fidSuffix(restaurantId));
        // A flag is sent as the string "true" only when it is enabled; a false flag leaves its key
        // out rather than sending "false", so new ConfigureCheckoutCommand(id, false, true) yields
        // restId plus supportsVenmo only.
        if (supportsAndroidPay)
            map.put("supportsAndroidPay", String.valueOf(true));
        if (supportsVenmo)
            map.put("supportsVenmo", String.valueOf(true));
        return map;
    }
}
