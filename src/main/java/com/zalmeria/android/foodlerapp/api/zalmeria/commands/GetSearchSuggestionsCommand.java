/*
 * Builds a GET request for search suggestions at a fixed API path. The typed text goes in as "q",
 * the shared find parameters are merged into the same map, and the reply is parsed into a
 * SearchSuggestionsResponse object.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;

import java.util.HashMap;
import java.util.Map;

public class GetSearchSuggestionsCommand implements CommandInterface<SearchSuggestionsResponse>, HttpParamsProvider {
    @NonNull
    final FindParameters parameters;
    @NonNull
    final String query;

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/searchSuggestions";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    public GetSearchSuggestionsCommand(@NonNull FindParameters parameters, @NonNull String query) {
        this.parameters = parameters;
        this.query = query;
    }

    @Override
    public Map<String, String> getParamsMap() {
        // A new map is built on each call, so a caller can change the result without affecting
        // later requests.
        Map<String, String> params = new HashMap<>();
        params.put("q", query);

        // This runs after "q" is set, so if the helper writes its own "q" key, that value replaces
        // the query.
        FindParametersUtil.addHttpParameters(parameters, params);

        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<SearchSuggestionsResponse> getProcessor() {
        // A new processor is created on each call, with SearchSuggestionsResponse as the type the
        // reply is read into.
        return new ObjectResponseProcessor<>(SearchSuggestionsResponse.class);
    }
}
