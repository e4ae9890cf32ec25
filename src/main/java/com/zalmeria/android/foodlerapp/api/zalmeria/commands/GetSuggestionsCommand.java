/*
 * Asks for suggested instructions for one menu item by sending that item's id suffix as a form
 * field, and marks the call as read-only. A static helper then pulls the suggestion text out of
 * the parsed response.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class GetSuggestionsCommand extends FormCommand {

    @NonNull
    private final Fid<Item> menuItemId;

    public GetSuggestionsCommand(@NonNull Fid<Item> menuItemId) {
        this.menuItemId = menuItemId;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/menu/GetSuggestedInstructions.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("menuItemId", FidHelper.fidSuffix(menuItemId));
        return map;
    }

    @Override
    public boolean isReadOnlyOperation() {
        return true;
    }

    @Nullable
    public static String getSuggestionFromResponse(@NonNull ZalmeriaResponse response) {
        SuggestedInstructionsModel suggestedInstructionsJson = response.getObject(
                "SuggestedInstructions",
                SuggestedInstructionsModel.class);
        return "success".equalsIgnoreCase(suggestedInstructionsJson.status) ?
                suggestedInstructionsJson.suggestion : null;
    }

    /**
     * Shape of the "SuggestedInstructions" object in the response; only these two fields are read.
     */
    public static class SuggestedInstructionsModel {
        public String status;
        public String suggestion;
    }
}
