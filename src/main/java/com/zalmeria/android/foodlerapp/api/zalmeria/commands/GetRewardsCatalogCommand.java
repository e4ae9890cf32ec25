/*
 * Fetches the rewards catalog with a GET request to a fixed endpoint. It sends no parameters and
 * maps the response to RewardsCatalog.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;

public class GetRewardsCatalogCommand implements CommandInterface<RewardsCatalog> {
    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/rewards";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    @Override
    public ResponseProcessor<RewardsCatalog> getProcessor() {
        // A new processor is created on each call and is bound to RewardsCatalog.
        return new ObjectResponseProcessor<>(RewardsCatalog.class);
    }
}
