/*
 * Builds the form request that removes one menu item order from a restaurant's order, sending the
 * raw ids of both. A bestBets flag is added when BestBetsTracker reports the restaurant as a best
 * bet, and that lookup happens each time getParamsMap runs, not when the command is constructed.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class RemoveFromOrderCommand extends FormCommand {
    @NonNull final Fid<Restaurant> restaurantId;
    @NonNull final Fid<MenuItemOrder> menuItemOrderId;

    public RemoveFromOrderCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<MenuItemOrder> menuItemOrderId) {
        this.restaurantId = restaurantId;
        this.menuItemOrderId = menuItemOrderId;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/RemoveOrderItem.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("restId", restaurantId.getRawId());
        map.put("menuItemOrderId", menuItemOrderId.getRawId());
        // When the restaurant is not a best bet, the key is left out rather than sent as false.
        if (BestBetsTracker.isBestBet(restaurantId)) {
            map.put("bestBets", "true");
        }
        return map;
    }
}
