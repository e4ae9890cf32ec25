/*
 * Asks the server to resolve a URL through a GET on the v1 API and parses the reply into a
 * ResolvedUrlResponse. The URL is the single query parameter, and toString includes it, so the
 * printed form of a command shows which URL it carries.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ResolvedUrlResponse;

import java.util.Collections;
import java.util.Map;

public class ResolveZalmeriaURLCommand implements CommandInterface<ResolvedUrlResponse>, HttpParamsProvider {

    @NonNull private final String url;

    public ResolveZalmeriaURLCommand(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/api/v1/resolveUrl";
    }

    @NonNull
    @Override
    public Request.Method getMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String,String> getParamsMap() {
        // Collections.singletonMap gives an immutable one-entry map, so nothing can be added to
        // these parameters afterwards.
        return Collections.singletonMap("url", url);
    }

    @NonNull
    @Override
    public ResponseProcessor<ResolvedUrlResponse> getProcessor() {
        // A new processor on each call, bound to ResolvedUrlResponse so the reply body is mapped
        // onto that class.
        return new ObjectResponseProcessor<>(ResolvedUrlResponse.class);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()+"{url="+this.url+"}";
    }
}
