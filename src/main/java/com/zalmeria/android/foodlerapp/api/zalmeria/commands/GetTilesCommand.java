/*
 * Loads the tile list with a GET to a fixed path and parses the reply into a TilesResponse. The
 * query combines the shared find parameters, an optional sort key and a fixed large tile size.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.util.HashMap;
import java.util.Map;

public class GetTilesCommand implements CommandInterface<TilesResponse>, HttpParamsProvider {
    @NonNull
    private final FindParameters parameters;
    @Nullable
    private final String orderBy;


    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/tiles";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public GetTilesCommand(@NonNull FindParameters parameters, @Nullable String orderBy) {
        this.parameters = parameters;
        this.orderBy = orderBy;
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        // The helper fills the map first, so the puts below can overwrite any keys it adds.
        FindParametersUtil.addHttpParameters(parameters, params);

        // A null orderBy means no "orderBy" key; a value set here overrides one the helper added.
        if (orderBy != null) {
            params.put("orderBy", orderBy);
        }

        // This is written last, so "tileSize" is always "large", even if the helper supplied a
        // different size.
        params.put("tileSize", "large");
        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<TilesResponse> getProcessor() {
        return new ObjectResponseProcessor<>(TilesResponse.class);
    }
}
