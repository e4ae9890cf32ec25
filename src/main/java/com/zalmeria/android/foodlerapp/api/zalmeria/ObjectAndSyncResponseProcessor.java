/*
 * Binds the response to the root class through the parent processor, then parses it again into a
 * tree and passes it to ResponseHelper, which caches the model entries and notifies observers.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

/**
 * An object response processor that also runs the response through traditional entity response processing.
 */
public class ObjectAndSyncResponseProcessor<T> extends ObjectResponseProcessor<T> {
    @NonNull private final ResponseHelper responseHelper;

    public ObjectAndSyncResponseProcessor(@NonNull Class<T> rootClass, @NonNull ResponseHelper responseHelper) {
        super(rootClass);
        this.responseHelper = responseHelper;
    }

    @Override
    public T process(String response) {
        // The parent runs first, so an error or empty response throws before any model reaches the
        // cache.
        T t = super.process(response);

        JsonObject responseDictionary = JSONUtils.fromJson(response);
        responseHelper.processResponseModels(responseDictionary, true);

        return t;
    }
}
