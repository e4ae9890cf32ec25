/*
 * Posts to the user connect path with the token "DISCONNECT" and no email or restaurant id,
 * reusing the connect endpoint to drop the link.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class LevelUpDisconnectCommand extends FormCommand {
    @NonNull
    @Override
    public String getPath() {
        return "/user/LevelUpConnect.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> body = new HashMap<>();
        body.put("token", "DISCONNECT");
        return body;
    }
}
