/*
 * Parses the response into a JSON tree, runs the shared error check on it, rejects an object with
 * no entries, and only then binds that same tree to the root class.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

public class ObjectResponseProcessor<T> implements ResponseProcessor<T> {
    @NonNull private final Class<T> rootClass;

    public ObjectResponseProcessor(@NonNull Class<T> rootClass) {
        this.rootClass = rootClass;
    }

    @Override
    public T process(String responseString) {
        final JsonObject json = JSONUtils.getGson().fromJson(responseString, JsonObject.class);
        ZalmeriaResponseException.throwIfErrors(json);
        // A body of {} throws here instead of yielding an instance with every field left at its
        // default.
        if (json.entrySet().isEmpty()) {
            String message = "Empty JSON response";
            throw new RuntimeException(message);
        }
        return JSONUtils.getGson().fromJson(json, rootClass);
    }
}
