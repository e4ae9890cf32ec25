/*
 * Holds the search suggestions returned by the server. Each suggestion carries display text, an
 * optional restaurant id, a best-bet flag and an optional map from string keys to lists of matched
 * ranges.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;
import java.util.Map;

/**
 * Models the Zalmeria Server response for search suggestions.
 */
public class SearchSuggestionsResponse {
    @NonNull
    public List<Suggestion> suggestions;

    public static class Suggestion {
        @Nullable
        public Fid<Restaurant> restaurantId;

        public boolean isBestBet;

        @NonNull
        public String text;

        /**
         * May be null, so callers must check it before looking up ranges.
         */
        @Nullable
        public Map<String, List<MatchedRange>> matchingRanges;
    }
}
