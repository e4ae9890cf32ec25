/*
 * Stores free-text comments on the order at one restaurant through the set-comments endpoint,
 * sending the restaurant id as its FidHelper suffix.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class SetOrderCommentsCommand extends FormCommand {
    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final String instructions;

    public SetOrderCommentsCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull String instructions) {
        this.restaurantId = restaurantId;
        this.instructions = instructions;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/SetComments.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("restId", FidHelper.fidSuffix(restaurantId));
        // The field is named instructions but goes out under the key comments, untrimmed. An empty
        // string is sent as it is.
        params.put("comments", instructions);
        return params;
    }
}
