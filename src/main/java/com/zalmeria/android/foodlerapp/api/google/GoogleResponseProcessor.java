/*
 * Parses a raw Google JSON reply twice: first into a generic JsonObject so that its "status" field
 * can be checked, and then into the caller's root class. Any status other than OK or ZERO_RESULTS
 * stops processing with an exception.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

public class GoogleResponseProcessor<T> implements ResponseProcessor<T> {
    @NonNull private final Class<T> rootClass;

    public GoogleResponseProcessor(@NonNull Class<T> rootClass) {
        this.rootClass = rootClass;
    }

    @Override
    public T process(String response) {
        JsonObject obj = JSONUtils.getGson().fromJson(
                response,
                JsonObject.class
        );

        String status = obj.get("status").getAsString();
        // The comparison ignores case, so "ok" and "OK" both pass; any other value, such as
        // "REQUEST_DENIED", throws with the status text in the message.
        if (!("ok".equalsIgnoreCase(status) || "ZERO_RESULTS".equalsIgnoreCase(status))) {
            throw new RuntimeException("Not ok status from Google: '" + status + "'");
        }

        // The tree that was already parsed is reused here rather than reading the string again.
        return JSONUtils.getGson().fromJson(obj, rootClass);
    }
}
