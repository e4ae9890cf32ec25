/*
 * Describes a POST request to the en-route API path. An ObjectResponseProcessor maps the JSON
 * reply into Orders, a list of Items that each hold an order id, a token and a tracking status.
 * DevCommandUtils' track command runs it and opens tracking for the Item the user picks.
 */
package com.zalmeria.android.foodlerapp.utils.dev;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;

public class DevGetEnRouteCommand implements CommandInterface<DevGetEnRouteCommand.Orders> {

    public static class Orders {

        /**
         * May be null when the reply carries no list; the track command checks for that case.
         */
        public List<Item> orders;
    }

    public static class Item {
        public Fid<Order> id;
        public String token;
        public String trackingStatus;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/api/v1/enroute";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.POST;
    }

    @NonNull
    @Override
    public ResponseProcessor<Orders> getProcessor() {
        return new ObjectResponseProcessor<>(Orders.class);
    }

}
