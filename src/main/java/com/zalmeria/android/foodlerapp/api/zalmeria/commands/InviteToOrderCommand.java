/*
 * Posts an invitation to the group order at one restaurant. It sends the restaurant id suffix and
 * packs all invited contacts into one field.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteToOrderCommand extends FormCommand {
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final List<String> contacts;

    public InviteToOrderCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull List<String> contacts) {
        this.restaurantId = restaurantId;
        this.contacts = contacts;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/InviteToOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();

        map.put("restId", FidHelper.fidSuffix(restaurantId));

        // Contacts are joined with newlines, so ["c1", "c2"] becomes "c1\nc2", and an empty list
        // sends an empty string.
        map.put("participants", TextUtils.join("\n", contacts));

        return map;
    }
}
