/*
 * Links an account by posting its email and access token. With a restaurant id, the request goes
 * to the order path and also carries restId; without one, it goes to the user path.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.Map;

public class LevelUpConnectCommand extends FormCommand {
    @NonNull
    private final String email;
    @NonNull
    private final String accessToken;
    @Nullable
    private final Fid<Restaurant> restaurantId;

    public LevelUpConnectCommand(@NonNull String email, @NonNull String accessToken, @Nullable Fid<Restaurant> restaurantId) {
        this.email = email;
        this.accessToken = accessToken;
        this.restaurantId = restaurantId;
    }

    @Override
    @NonNull
    public String getPath() {
        // LevelUpDisconnectCommand posts to the same user path, using a special token.
        return (restaurantId == null) ? "/user/LevelUpConnect.do" : "/order/LevelUpConnect.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("token", accessToken);
        // This matches the path choice: restId, as the raw id, is sent only on the order path.
        if (restaurantId != null) {
            body.put("restId", restaurantId.getRawId());
        }
        return body;
    }
}
