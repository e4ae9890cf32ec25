/*
 * Selects a special at a restaurant through the select-special endpoint, sending the raw
 * restaurant and special ids. Unlike RemoveFromOrderCommand, the best-bets flag is fixed by the
 * caller at construction rather than looked up when the parameters are built.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class SelectSpecialCommand extends FormCommand {
    @NonNull private final Fid<Special> specialId;
    @NonNull private final Fid<Restaurant> restaurantId;
    private final boolean isBestBets;

    public SelectSpecialCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Special> specialId, boolean isBestBets) {
        this.restaurantId = restaurantId;
        this.specialId = specialId;
        this.isBestBets = isBestBets;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/SelectSpecial.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("restId", restaurantId.getRawId());
        map.put("specialId", specialId.getRawId());
        // When the flag is false, the key is left out rather than sent as false.
        if (isBestBets) {
            map.put("bestBets", "true");
        }
        return map;
    }
}
