/*
 * Combined search result built on BaseFindResponse, listing tiles, menu items and restaurants.
 * Each list's element type extends an existing model with match ranges or restaurant context.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;
import java.util.Map;

/**
 * Search result holding matching tiles, menu items and restaurants.
 */
public class SearchResponse extends BaseFindResponse {
    /**
     * Extends the top-level Tile by its full name, because this nested class shadows it. It adds a
     * restaurant count and match ranges.
     */
    public static class Tile extends com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile {
        public int numRestaurants;
        public Map<String, List<MatchedRange>> matchingRanges;
    }

    /**
     * Reuses every RestaurantsResponse.Restaurant field and adds the match ranges for this search.
     */
    public static class Restaurant extends RestaurantsResponse.Restaurant {
        public Map<String, List<MatchedRange>> matchingRanges;
    }

    public static class MenuItem extends MenuItemResponse {
        @NonNull
        public Fid<com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant> restaurantId;
        @NonNull
        public String restaurantName;
        public boolean isBestBet;
    }

    public List<Tile> tiles;

    public List<MenuItem> items;

    public List<Restaurant> restaurants;
}
