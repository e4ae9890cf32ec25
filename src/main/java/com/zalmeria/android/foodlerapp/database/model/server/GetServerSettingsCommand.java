/*
 * Describes the server request that fetches server properties. It is a POST to the sync path, and
 * ObjectResponseProcessor parses the response body into a ServerPropertiesResponse. Its single
 * form parameter is built on each call by getParamsMap.
 */
package com.zalmeria.android.foodlerapp.database.model.server;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ObjectResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.HttpParamsProvider;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ServerPropertiesResponse;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.Collections;
import java.util.Map;

public class GetServerSettingsCommand implements CommandInterface<ServerPropertiesResponse>, HttpParamsProvider {

    @Override
    @NonNull
    public String getPath() {
        return "/sync.do";
    }

    @Override
    @NonNull
    public Request.Method getMethod() {
        return Request.Method.POST;
    }

    @Override
    @NonNull
    public ResponseProcessor<ServerPropertiesResponse> getProcessor() {
        return new ObjectResponseProcessor<>(ServerPropertiesResponse.class);
    }

    @Override
    public Map<String, String> getParamsMap() {
        // Sends one parameter "R" whose value is a JSON array holding one string, serialized with
        // the shared Gson instance. The resulting value is ["properties:1"].
        return Collections.singletonMap("R", JSONUtils.getGson().toJson(
                Collections.singletonList("properties:1")
        ));
    }
}
