/*
 * Deletes an order by posting to the order modification endpoint with op set to delete, so the
 * path alone does not identify the action.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class DeleteOrderCommand extends FormCommand {

    @NonNull
    final Fid<Order> orderId;
    @NonNull
    final Fid<Restaurant> restaurantId;

    public DeleteOrderCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Order> orderId) {
        this.restaurantId = restaurantId;
        this.orderId = orderId;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/ModifyOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // Both ids are sent raw via getRawId; the key is op, without the underscore used by the
        // _op key in ConfigurePaymentCommand.
        map.put("restId", restaurantId.getRawId());
        map.put("orderId", orderId.getRawId());
        map.put("op", "delete");
        return map;
    }
}
