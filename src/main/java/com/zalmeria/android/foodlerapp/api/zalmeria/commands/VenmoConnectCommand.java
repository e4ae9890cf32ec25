/*
 * Sends a payment nonce to one of two connect endpoints. Without a restaurant id it goes to the
 * user-level path with only the nonce. With one, it goes to the order-level path and also sends
 * restId. getPath and getParamsMap branch on the same null test, so the path and parameters always
 * agree.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class VenmoConnectCommand extends FormCommand {
    @NonNull
    final String nonce;

    @Nullable
    private final Fid<Restaurant> restaurantId;

    public VenmoConnectCommand(@NonNull String nonce, @Nullable Fid<Restaurant> restaurantId) {
        this.nonce = nonce;
        this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public String getPath() {
        return restaurantId == null ? "/user/BraintreeConnect.do" : "/order/BraintreeConnect.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nonce", nonce);
        if (restaurantId != null) {
            // restId here comes from getRawId, unlike SubmitOrderCommand, which sends fidSuffix.
            paramsMap.put("restId", restaurantId.getRawId());
        }
        return paramsMap;
    }
}
