/*
 * Posts a ModifyOrder form with op "leaveGroup" for one restaurant, using the same path as
 * GroupDoneCommand.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class LeaveGroupOrderCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public LeaveGroupOrderCommand(@NonNull Fid<Restaurant> restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/ModifyOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // restId here is the id's getRawId value.
        map.put("restId", restaurantId.getRawId());
        // op selects which change the ModifyOrder path makes; "done" is the other value used in
        // this package.
        map.put("op", "leaveGroup");
        return map;
    }
}
