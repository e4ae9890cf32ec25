/*
 * Fetches the ratings for one order with a GET request. The order id is embedded in the path, no
 * other parameters are sent, and the response is mapped to OrderRatingInfo.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class GetOrderRatingsCommand implements CommandInterface<OrderRatingInfo> {
    @NonNull
    private final Fid<Order> orderId;

    public GetOrderRatingsCommand(@NonNull Fid<Order> orderId) {
        this.orderId = orderId;
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    @Override
    public String getPath() {
        // The path is built from the raw id. For example, raw id "42" gives
        // "/api/v1/orders/42/ratings".
        return "/api/v1/orders/" + orderId.getRawId() + "/ratings";
    }

    @NonNull
    @Override
    public ResponseProcessor<OrderRatingInfo> getProcessor() {
        return new ObjectResponseProcessor<>(OrderRatingInfo.class);
    }
}
