/*
 * Describes one HTTP call: method, URL, header and parameter maps, and the callback and processor
 * the executor uses for the outcome. The constructor copies the given maps, treating null as
 * empty, and the fields never change afterwards.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class Request<T> {

    public enum Method {
        GET,
        POST
    }

    @NonNull
    private final Method method;
    @NonNull
    private final String url;
    @NonNull
    private final Map<String, String> headers = new HashMap<>();
    @NonNull
    private final Map<String, String> params = new HashMap<>();
    @NonNull
    private final RequestCallback<T> callback;
    @NonNull
    private final ResponseProcessor<T> processor;

    public Request(@NonNull Method method, @NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> params, @NonNull RequestCallback<T> callback, @NonNull ResponseProcessor<T> processor) {
        this.method = method;
        this.url = url;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        if (params != null) {
            this.params.putAll(params);
        }
        this.callback = callback;
        this.processor = processor;
    }

    @NonNull
    public Method getMethod() {
        return method;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        // Returns the internal map itself, so changes by a caller alter this request.
        return headers;
    }

    @NonNull
    public Map<String, String> getRequestParams() {
        // Also the live internal map, read by the executor for the query string or form body.
        return params;
    }

    @NonNull
    public RequestCallback<T> getCallback() {
        return callback;
    }

    @NonNull
    public ResponseProcessor<T> getProcessor() {
        return processor;
    }
}
