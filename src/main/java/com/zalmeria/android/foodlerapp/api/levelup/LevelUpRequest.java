/*
 * Builds GET Request objects for the LevelUp users endpoint, authenticated with a user access
 * token. newGetUserRequest fixes the URL and response type. newRequest adds a fresh header map and
 * a JsonResponseProcessor that turns the body into the given class. Callers such as
 * LevelUpRequestProcedure then submit the Request to a RequestExecutor.
 */
package com.zalmeria.android.foodlerapp.api.levelup;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.zalmeria.JsonResponseProcessor;
import com.zalmeria.android.foodlerapp.api.levelup.model.LevelUpUserResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class LevelUpRequest {

    @NonNull
    public static Request<LevelUpUserResponse> newGetUserRequest(
            @NonNull String accessToken, @NonNull RequestCallback<LevelUpUserResponse> callback) {
        return newRequest(
                "https://api.thelevelup.com/v15/users",
                LevelUpUserResponse.class,
                accessToken,
                callback
        );
    }

    @NonNull
    private static <T> Request<T> newRequest(
            @NonNull String path,
            @NonNull Class<T> clazz,
            @NonNull String accessToken,
            @NonNull RequestCallback<T> requestCallback) {
        // The request is inert until it is passed to a RequestExecutor. The callback receives
        // either the parsed object or the error.
        return new Request<>(
                Request.Method.GET,
                path,
                getDefaultHeaders(accessToken),
                null,
                requestCallback,
                new JsonResponseProcessor<>(clazz)
        );
    }

    @NonNull
    private static Map<String, String> getDefaultHeaders(@NonNull String accessToken) {
        // A new map is made per request, so headers never leak between requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // The header value is token user= followed by the access token wrapped in double quotes.
        headers.put("Authorization", "token user=" + "\"" + accessToken + "\"");
        return headers;
    }

}
