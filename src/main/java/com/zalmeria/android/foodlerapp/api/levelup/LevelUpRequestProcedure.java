/*
 * Runs the LevelUp user lookup as a Procedure. start builds the request with the stored access
 * token and submits it to the RequestExecutor. The callback relays the parsed LevelUpUserResponse,
 * or the error, through the inherited notifySuccess or notifyFailure.
 */
package com.zalmeria.android.foodlerapp.api.levelup;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.api.levelup.model.LevelUpUserResponse;

public class LevelUpRequestProcedure extends Procedure<LevelUpUserResponse> {

    @NonNull
    private final RequestExecutor requestExecutor;
    @NonNull
    private final String accessToken;

    public LevelUpRequestProcedure(@NonNull RequestExecutor requestExecutor,
                                   @NonNull String accessToken) {
        this.requestExecutor = requestExecutor;
        this.accessToken = accessToken;
    }

    /**
     * Each call submits a separate request, and the result arrives later through the callback, not
     * from start.
     */
    @Override
    public void start() {
        requestExecutor.execute(LevelUpRequest.newGetUserRequest(
                accessToken,
                new RequestCallback<LevelUpUserResponse>() {
                    @Override
                    public void onSuccess(@NonNull LevelUpUserResponse data) {
                        // Passes the outer procedure, not the anonymous callback, as the source of
                        // the notification.
                        notifySuccess(LevelUpRequestProcedure.this, data);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        notifyFailure(LevelUpRequestProcedure.this, error);
                    }
                })
        );
    }
}
