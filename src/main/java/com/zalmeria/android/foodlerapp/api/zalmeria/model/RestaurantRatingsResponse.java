/*
 * A restaurant's rating data: id, name, optional logo, average and user ratings, a canRate flag, a
 * rating count, and per-item ratings. Unlike MenuItemResponse, whose ratings default to
 * Rating.NONE, these ratings are Nullable, so callers must null-check them.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.util.List;

public class RestaurantRatingsResponse {
    @NonNull
    public Fid<Restaurant> id;
    @NonNull
    public String name;
    @Nullable
    public ZalmeriaScalableImageUrl logoUrl;
    @Nullable
    public Rating averageRating;
    @Nullable
    public Rating userRating;

    /**
     * These are primitives, so they read false and 0 when the response leaves them out.
     */
    public boolean canRate;
    public int numRatings;

    public List<ItemRatingResponse> items;

    /**
     * Per-item ratings follow the same nullable pattern as the restaurant's own ratings.
     */
    public static class ItemRatingResponse {
        @NonNull
        public Fid<Item> id;
        @NonNull
        public String name;
        @Nullable
        public Rating averageRating;
        @Nullable
        public Rating userRating;
    }
}
