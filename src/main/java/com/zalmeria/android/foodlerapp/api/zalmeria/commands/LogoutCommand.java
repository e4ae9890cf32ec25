/*
 * Logs out by posting the session guid; its processor clears the shared session before parsing the
 * reply.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;

import java.util.HashMap;
import java.util.Map;

public class LogoutCommand extends FormCommand implements AuthCommand {
    private final String guid;

    @NonNull
    private final ZalmeriaSession session;

    public LogoutCommand(String guid, @NonNull ZalmeriaSession session) {
        this.guid = guid;
        this.session = session;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/reg/Logout.do";
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            @NonNull
            public ZalmeriaResponse process(String response) {
                // This runs before super.process, so the local session is logged out even if
                // parsing the reply throws.
                session.logOut();
                return super.process(response);
            }
        };
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        // guid has no @NonNull mark, and a null value is stored in the map unchanged.
        map.put("guid", guid);
        return map;
    }
}
