/*
 * Asks to disconnect Venmo by posting one fixed disconnect parameter to the same user-level path
 * that VenmoConnectCommand uses without a restaurant. There is no state, so every instance sends
 * an identical request.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class VenmoDisconnectCommand extends FormCommand {
    public VenmoDisconnectCommand() {
    }

    @NonNull
    @Override
    public String getPath() {
        return "/user/BraintreeConnect.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("disconnect", "Venmo");
        return paramsMap;
    }
}
