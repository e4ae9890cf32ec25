/*
 * Parses a response string directly into an instance of the class given at construction, using the
 * shared Gson from JSONUtils, with no error or empty check.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class JsonResponseProcessor<T> implements ResponseProcessor<T> {
    @NonNull private final Class<T> rootClass;

    public JsonResponseProcessor(@NonNull Class<T> rootClass) {
        this.rootClass = rootClass;
    }

    @Override
    public T process(String response) {
        return JSONUtils.getGson().fromJson(response, rootClass);
    }
}
