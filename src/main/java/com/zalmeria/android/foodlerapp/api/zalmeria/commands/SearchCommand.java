/*
 * Runs a search as a GET on the v1 API and parses the reply into a SearchResponse. The query text
 * goes under q, and then FindParametersUtil adds the parameters derived from FindParameters to the
 * same map.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.util.HashMap;
import java.util.Map;

public class SearchCommand implements CommandInterface<SearchResponse>, HttpParamsProvider {

    @NonNull final FindParameters parameters;
    @NonNull final String query;

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/search";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public SearchCommand(@NonNull FindParameters parameters, @NonNull String query) {
        this.parameters = parameters;
        this.query = query;
    }

    @Override
    public Map<String, String> getParamsMap() {
        final Map<String, String> params = new HashMap<>();
        // Put before the FindParameters entries, so a q key written by FindParametersUtil would
        // replace this one.
        params.put("q", query);
        FindParametersUtil.addHttpParameters(parameters, params);
        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<SearchResponse> getProcessor() {
        // A new processor on each call, bound to SearchResponse so the reply body is mapped onto
        // that class.
        return new ObjectResponseProcessor<>(SearchResponse.class);
    }
}
