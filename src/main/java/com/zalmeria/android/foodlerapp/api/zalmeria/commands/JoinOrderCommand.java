/*
 * Posts an empty form to a join URL supplied by the caller, which is used unchanged as the request
 * path.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class JoinOrderCommand extends FormCommand {
    @NonNull
    private final String joinUrl;

    public JoinOrderCommand(@NonNull String joinUrl) {
        this.joinUrl = joinUrl;
    }

    @Override
    @NonNull
    public String getPath() {
        return joinUrl;
    }

    @Override
    public Map<String, String> getParamsMap() {
        // Returns a new empty map, so the request carries no fields.
        return new HashMap<String, String>();
    }
}
