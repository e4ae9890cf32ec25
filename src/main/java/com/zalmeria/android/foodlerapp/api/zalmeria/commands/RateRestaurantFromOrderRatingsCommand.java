/*
 * Turns the order-ratings command into a POST that submits a restaurant rating for an order. The
 * order comes from the parent constructor.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class RateRestaurantFromOrderRatingsCommand extends GetOrderRatingsCommand implements HttpParamsProvider {

    private final int rating;

    public RateRestaurantFromOrderRatingsCommand(@NonNull Fid<Order> orderId, int rating) {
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

        // The rating is sent under "restRating" together with sync set to "true".
        params.put("restRating", String.valueOf(rating));
        params.put("sync", String.valueOf(true));

        return params;
    }
}
