/*
 * Fetches bitcoin data with a GET request to a fixed endpoint. It sends no parameters and maps the
 * response body to BitcoinResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.BitcoinResponse;
import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;

public class GetBitcoinCommand implements CommandInterface<BitcoinResponse> {
    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/bitcoin";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @NonNull
    @Override
    public ResponseProcessor<BitcoinResponse> getProcessor() {
        // A new processor is created on each call and is bound to BitcoinResponse.
        return new ObjectResponseProcessor<>(BitcoinResponse.class);
    }
}
