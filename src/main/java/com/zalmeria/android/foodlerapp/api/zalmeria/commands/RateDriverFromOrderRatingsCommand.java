/*
 * Reuses the order-ratings command for an order but switches it to a POST carrying a driver
 * rating. The order id still goes through the parent's constructor.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class RateDriverFromOrderRatingsCommand extends GetOrderRatingsCommand
        implements HttpParamsProvider {

    private final int rating;

    public RateDriverFromOrderRatingsCommand(@NonNull Fid<Order> orderId, int rating) {
        super(orderId);
        this.rating = rating;
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        // Only the rating and the sync flag are sent; the order comes from the parent command.
        // "sync" is the string "true".
        params.put("driverRating", String.valueOf(rating));
        params.put("sync", String.valueOf(true));

        return params;
    }
}
