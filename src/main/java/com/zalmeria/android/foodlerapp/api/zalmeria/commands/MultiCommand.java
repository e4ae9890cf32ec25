/*
 * Requests several models in one JSON call, each with its own depth, and requires every requested
 * model to be present in the response. The constructor fixes the list; addJSONParams turns it into
 * request parameters; the processor from getProcessor then checks the parsed response against that
 * same list. The response fails rather than returning a partial set of models.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class MultiCommand extends JSONCommand {

    /**
     * Each entry's fid and depth are written into the request and checked again in the response,
     * so the list drives both directions.
     */
    @NonNull
    private final List<FidAndDepth> fidAndDepths;
    /**
     * Both flags default to true and change only through the setters below.
     */
    private boolean readResponseModelsFromLocalDatabase = true;
    private boolean saveResponseModelsToLocalDatabase = true;

    public MultiCommand(@NonNull List<FidAndDepth> fidAndDepths) {
        this.fidAndDepths = fidAndDepths;
    }

    @Override
    protected void addJSONParams(@NonNull JsonArray jsonArray) {
        // Each entry adds two consecutive array elements: the prefixed fid string, then an object
        // such as {"depth":"2"}. Two entries therefore give four elements, in list order.
        for (FidAndDepth fidAndDepth : fidAndDepths) {
            jsonArray.add(FidHelper.toPrefixedString(fidAndDepth.fid));
            JsonObject depthParam = new JsonObject();
            // The depth is sent as a string, so 3 becomes "3" rather than a JSON number.
            depthParam.addProperty("depth", String.valueOf(fidAndDepth.depth));
            jsonArray.add(depthParam);
        }
    }

    @Override
    public boolean isReadOnlyOperation() {
        return true;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse response) {
                // Each requested fid is looked up in the parsed response. The first one without a
                // model aborts processing with ResponseModelMissingException, so callers never see
                // a response with gaps.
                for (FidAndDepth fidAndDepth : fidAndDepths) {
                    if (ModelStoreUtils.getModel(fidAndDepth.fid, response) == null) {
                        throw new ResponseModelMissingException(fidAndDepth.fid);
                    }
                }
            }
        };
    }

    public void setReadResponseModelsFromLocalDatabase(boolean readResponseModelsFromLocalDatabase) {
        this.readResponseModelsFromLocalDatabase = readResponseModelsFromLocalDatabase;
    }

    public void setSaveResponseModelsToLocalDatabase(boolean saveResponseModelsToLocalDatabase) {
        this.saveResponseModelsToLocalDatabase = saveResponseModelsToLocalDatabase;
    }

    /**
     * Unchecked, so it propagates out of onResponseCreated without being declared. The message
     * carries the prefixed form of the missing fid.
     */
    public static class ResponseModelMissingException extends RuntimeException {
        public ResponseModelMissingException(@NonNull Fid fid) {
            super("No model found with ID " + FidHelper.toPrefixedString(fid));
        }
    }
}
