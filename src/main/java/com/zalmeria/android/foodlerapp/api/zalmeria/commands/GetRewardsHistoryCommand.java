/*
 * Fetches the user's rewards history with a GET request to a fixed endpoint. It sends no
 * parameters and maps the response to RewardsHistory.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;

public class GetRewardsHistoryCommand implements CommandInterface<RewardsHistory> {
    @NonNull
    @Override
    public String getPath() {
        // This path is "/api/user/rewards", unlike the other rewards commands, which use paths
        // under "/api/v1".
        return "/api/user/rewards";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    @Override
    public ResponseProcessor<RewardsHistory> getProcessor() {
        return new ObjectResponseProcessor<>(RewardsHistory.class);
    }
}
