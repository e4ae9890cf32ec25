/*
 * Fields for one menu item in search results, extended by MenuSearchResponse.MenuItem and
 * SearchResponse.MenuItem. Only the two ratings have defaults. The other NonNull fields depend on
 * the parsed data actually supplying them.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;
import java.util.Map;

public class MenuItemResponse {
    /**
     * Defaults to Rating.NONE rather than null, so the field stays non-null even when the response
     * omits it.
     */
    @NonNull
    public Rating averageRating = Rating.NONE;
    @NonNull
    public Rating userRating = Rating.NONE;
    @NonNull
    public String thumbnailUrl;

    @NonNull
    public Fid<Item> id;

    @NonNull
    public String name;

    @NonNull
    public String description;

    public int spiciness;

    public double price;

    /**
     * Keyed by string, each key with a list of MatchedRange. It is unannotated and never
     * initialised, so it is null when the response has none.
     */
    public Map<String, List<MatchedRange>> matchingRanges;
}
