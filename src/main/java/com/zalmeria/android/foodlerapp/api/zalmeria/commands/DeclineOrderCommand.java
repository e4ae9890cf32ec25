/*
 * Declines an order invitation by posting only the order's raw id to the decline endpoint.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class DeclineOrderCommand extends FormCommand {

    @NonNull
    private final Fid<Order> orderId;

    public DeclineOrderCommand(@NonNull Fid<Order> orderId) {
        this.orderId = orderId;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/DeclineInvite.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // Uses getRawId rather than FidHelper.fidSuffix, matching ConfigureDeliveryCommand and
        // DeleteOrderCommand.
        map.put("orderId", orderId.getRawId());
        return map;
    }
}
