/*
 * Runs any GoogleAPI query as a Procedure. start packs the query's URL, fixed JSON headers and a
 * GoogleResponseProcessor for the query's response class into a Request and hands it to the
 * RequestExecutor. The request callback then routes the parsed result to notifySuccess and any
 * error to notifyFailure, in both cases with the query itself as the error context.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;

import java.util.HashMap;
import java.util.Map;

public class GoogleRequestProcedure<T> extends Procedure<T> {
    @NonNull private final GoogleAPI<T> request;
    @NonNull private final RequestExecutor requestExecutor;

    public GoogleRequestProcedure(@NonNull GoogleAPI<T> request, @NonNull RequestExecutor requestExecutor) {
        this.request = request;
        this.requestExecutor = requestExecutor;
    }

    @Override
    public void start() {
        // Sent as POST with a null body, so every parameter travels in the URL's query string.
        Request<T> mRequest = new Request<>(
                Request.Method.POST,
                request.getURL(),
                getDefaultHeaders(),
                null,
                new RequestCallback<T>() {
                    @Override public void onSuccess(@NonNull T response) {
                        notifySuccess(request, response);
                    }

                    @Override public void onFailure(@NonNull Throwable error) {
                        notifyFailure(request, error);
                    }
                },
                new GoogleResponseProcessor<>(request.getResponseClass())
        );

        requestExecutor.execute(mRequest);
    }

    /**
     * A fresh map is built for each request, so no request shares or changes another's headers.
     */
    private static Map<String, String> getDefaultHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("Content-Type", "application/x-www-form-urlencoded");
        return map;
    }
}
