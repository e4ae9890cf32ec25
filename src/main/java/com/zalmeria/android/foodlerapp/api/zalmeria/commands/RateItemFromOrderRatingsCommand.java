/*
 * Posts a rating for a single item of an order through the order-ratings command. It adds the
 * item's raw id and the numeric rating to the order the parent already targets.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class RateItemFromOrderRatingsCommand extends GetOrderRatingsCommand implements HttpParamsProvider {

    @NonNull
    private final Fid<Item> itemId;
    private final int rating;

    /**
     * The order id goes to the parent command; the item and rating are held here for the form
     * parameters.
     */
    public RateItemFromOrderRatingsCommand(@NonNull Fid<Order> orderId,
                                           @NonNull Fid<Item> itemId, int rating) {
        super(orderId);

        this.itemId = itemId;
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

        // Uses the item fid's raw id, not a prefixed or suffix form. For example, item 42 rated 5
        // sends itemId, rating "5" and sync "true".
        params.put("itemId", itemId.getRawId());
        params.put("rating", String.valueOf(rating));
        params.put("sync", String.valueOf(true));

        return params;
    }
}
