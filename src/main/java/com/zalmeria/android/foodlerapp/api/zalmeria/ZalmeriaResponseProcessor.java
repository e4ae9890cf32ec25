/*
 * Default processor that turns a reply body into a ZalmeriaResponse. process parses the body,
 * extracts models through the ResponseHelper and then throws ZalmeriaResponseException if the
 * reply holds errors. Otherwise it builds the response through createResponse and passes it to
 * onResponseCreated; subclasses can override both.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.Command;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.util.Map;

public class ZalmeriaResponseProcessor implements ResponseProcessor<ZalmeriaResponse> {

    @NonNull
    protected final Command command;
    /**
     * Set by ZalmeriaApiImpl.execute before the request runs; process dereferences it, so it has
     * to be set before process is called.
     */
    @Nullable
    private ResponseHelper responseHelper;

    public ZalmeriaResponseProcessor(@NonNull Command command) {
        this.command = command;
    }

    @NonNull
    @Override
    public ZalmeriaResponse process(String response) {
        JsonObject responseDictionary = JSONUtils.fromJson(response);
        // Models are extracted before the error check, so they are processed even when the reply
        // then throws; the flag is true for commands that are not read-only.
        Map<Fid<? extends ModelObject>, ModelObject> responseModels = responseHelper.processResponseModels(responseDictionary, !this.command.isReadOnlyOperation());
        ZalmeriaResponseException.throwIfErrors(responseDictionary);
        ZalmeriaResponse zalmeriaResponse = createResponse(this.command, responseDictionary, responseModels);
        onResponseCreated(zalmeriaResponse);
        return zalmeriaResponse;
    }

    public void setResponseHelper(@Nullable ResponseHelper responseHelper) {
        this.responseHelper = responseHelper;
    }

    /**
     * Hook called with the finished response before process returns it; it does nothing here.
     */
    protected void onResponseCreated(@NonNull ZalmeriaResponse zalmeriaResponse) {
    }

    @NonNull
    protected ZalmeriaResponse createResponse(@NonNull Command command, @NonNull JsonObject responseDictionary, @NonNull Map<Fid<? extends ModelObject>, ModelObject> responseModels) {
        return new ZalmeriaResponse(command, responseDictionary, responseModels);
    }


}
