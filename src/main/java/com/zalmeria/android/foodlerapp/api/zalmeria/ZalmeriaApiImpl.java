/*
 * Turns a command into a Request and hands it to the injected executor. execute picks the response
 * processor, from the demo executor when that is the installed executor and otherwise from the
 * command. It then gives a ZalmeriaResponseProcessor the shared ResponseHelper and builds the
 * request from the command's method, its path resolved against the current server, fixed headers
 * and the command's parameters. The returned Cancelable comes straight from the executor.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.util.Log;

import com.zalmeria.android.foodlerapp.api.common.Cancelable;
import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.HttpParamsProvider;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.demo.DemoRequestExecutor;

import java.util.HashMap;
import java.util.Map;

public class ZalmeriaApiImpl implements ZalmeriaApi {
    @NonNull
    private final RequestExecutor requestExecutor;
    @NonNull
    private final ServerProvider serverProvider;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final ResponseHelper responseHelper;

    public ZalmeriaApiImpl(@NonNull RequestExecutor requestExecutor, @NonNull ServerProvider serverProvider,
                          @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper) {
        this.requestExecutor = requestExecutor;
        this.serverProvider = serverProvider;
        this.errorService = errorService;
        this.responseHelper = responseHelper;
    }

    @Override
    @NonNull
    public <T> Cancelable execute(@NonNull CommandInterface<T> command, @NonNull RequestCallback<T> callback) {
        errorService.log(Log.VERBOSE, getClass().getSimpleName(), "Executing " + command);

        ResponseProcessor<T> processor;
        // A demo executor supplies its own processor for the command, so the command's processor
        // is not used at all in that case.
        if (requestExecutor instanceof DemoRequestExecutor) {
            processor = ((DemoRequestExecutor)requestExecutor).override(command);
        } else {
            processor = command.getProcessor();
        }

        // The helper is injected before the request is built because
        // ZalmeriaResponseProcessor.process reads it to extract models from the reply.
        if (processor instanceof ZalmeriaResponseProcessor) {
            ((ZalmeriaResponseProcessor)processor).setResponseHelper(responseHelper);
        }

        // The server is looked up on every call, so a change of current server applies from the
        // next command on.
        Request<T> request = new Request<>(
                command.getMethod(),
                serverProvider.currentServer().urlWithPath(command.getPath()),
                getDefaultHeaders(),
                buildParameterMap(command),
                callback,
                processor);

        return requestExecutor.execute(request);
    }

    /**
     * Commands that do not implement HttpParamsProvider get an empty map rather than null.
     */
    private static <T> Map<String, String> buildParameterMap(CommandInterface<T> command) {
        Map<String, String> params = new HashMap<>();
        if (command instanceof HttpParamsProvider) {
            params.putAll(((HttpParamsProvider) command).getParamsMap());
        }
        return params;
    }

    /**
     * A new map is built on each call, so no header map is shared between requests.
     */
    private static Map<String, String> getDefaultHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("User-Agent", getUserAgentString());
        return map;
    }

    /**
     * Gives aZalmeria/2.10-DEBUG/ followed by the http.agent system property; if that property is
     * unset, string concatenation appends the text null.
     */
    public static String getUserAgentString() {
        return "aZalmeria/" + "2.10" + "-" + "DEBUG" + "/" + System.getProperty("http.agent");
    }
}
