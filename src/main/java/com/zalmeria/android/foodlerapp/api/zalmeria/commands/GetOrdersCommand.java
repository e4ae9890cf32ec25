/*
 * Fetches orders with a GET request, either one specific order or a filtered list. getParamsMap
 * chooses one lookup mode by priority, so some constructor arguments have no effect depending on
 * which others are set. The response text is wrapped as a ModelResponse typed to Orders.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class GetOrdersCommand implements CommandInterface<ModelResponse<Orders>>, HttpParamsProvider {
    private final boolean activeOrders;
    private final boolean invitedOrders;
    private final boolean recentOrders;
    @Nullable
    private final Fid<Restaurant> restaurantId;
    @Nullable
    private final Fid<Order> orderId;
    @Nullable
    private final String token;

    public GetOrdersCommand(boolean activeOrders, boolean invitedOrders, boolean recentOrders, @Nullable Fid<Restaurant> restaurantId, @Nullable Fid<Order> orderId, @Nullable String token) {
        this.activeOrders = activeOrders;
        this.invitedOrders = invitedOrders;
        this.recentOrders = recentOrders;
        this.restaurantId = restaurantId;
        this.orderId = orderId;
        this.token = token;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/orders";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        // Lookup priority: a token wins over an order id, and an order id wins over the list
        // filters. Whichever branch is taken, the others' values are not sent.
        if (this.token != null) {
            params.put("orderToken", this.token);
        } else if (this.orderId != null) {
            params.put("orderId", FidHelper.fidSuffix(this.orderId));
        } else {
            // In list mode, the restaurant filter is optional. All three category flags are always
            // sent, as "true" or "false".
            if (this.restaurantId != null) {
                params.put("filterRestId", FidHelper.fidSuffix(this.restaurantId));
            }
            params.put("active", String.valueOf(activeOrders));
            params.put("invited", String.valueOf(invitedOrders));
            params.put("recent", String.valueOf(recentOrders));

        }

        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<ModelResponse<Orders>> getProcessor() {
        // The processor builds the ModelResponse directly from the raw response string and
        // Orders.class, not through ObjectResponseProcessor.
        return new ResponseProcessor<ModelResponse<Orders>>() {
            @Override
            public ModelResponse<Orders> process(String response) {
                return new ModelResponse<>(Orders.class, response);
            }
        };
    }
}
