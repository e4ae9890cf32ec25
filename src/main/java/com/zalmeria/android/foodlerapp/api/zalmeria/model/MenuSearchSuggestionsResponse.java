/*
 * Suggestion list for menu search, where suggestions itself is declared NonNull. Each suggestion
 * has display text and may refer to a menu category or an item, with optional match ranges.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;
import java.util.Map;

public class MenuSearchSuggestionsResponse {
    /**
     * Both ids are Nullable, and nothing here requires exactly one of them to be set. A suggestion
     * may carry a category id, an item id, both or neither.
     */
    public static class Suggestion {
        @Nullable
        public Fid<MenuCategory> categoryId;
        @Nullable
        public Fid<Item> itemId;
        @NonNull
        public String text;
        @Nullable
        public Map<String, List<MatchedRange>> matchingRanges;
    }

    @NonNull
    public List<Suggestion> suggestions;
}
