/*
 * Posts a ModifyOrder form for one restaurant with op "done". The op field sets it apart from
 * LeaveGroupOrderCommand, which posts to the same path.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class GroupDoneCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public GroupDoneCommand(@NonNull Fid<Restaurant> restaurantId) {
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
        // restId carries FidHelper.fidSuffix of the restaurant id, the same value
        // InviteToOrderCommand sends.
        map.put("restId", FidHelper.fidSuffix(restaurantId));
        map.put("op", "done");
        return map;
    }
}
