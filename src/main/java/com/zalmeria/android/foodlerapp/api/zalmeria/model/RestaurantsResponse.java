/*
 * Restaurant find result: restaurants sorted under titled groups, plus an orderBy SearchOption
 * describing the sort choices. OrderByValue turns a sort string into an enum constant and falls
 * back to unknown for values it does not recognise.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.user.Rating;

import java.util.List;

public class RestaurantsResponse extends BaseFindResponse {
    public enum OrderByValue {
        points,
        distance,
        deliveryFee,
        unknown;

        @NonNull
        public static OrderByValue get(@NonNull String stringValue) {
            OrderByValue enumValue;
            try {
                enumValue = OrderByValue.valueOf(stringValue);
            } catch (IllegalArgumentException e) {
                enumValue = OrderByValue.unknown;
            }
            return enumValue;
        }
    }

    public List<Group> groups;

    public SearchOption orderBy;

    public static class Group {
        public String title;
        public List<Restaurant> restaurants;
    }

    public static class Restaurant extends BaseRestaurantResponse {
        public String logoMatte;

        /**
         * The fee and minimum stay as the strings the response sends; they are not parsed into
         * amounts.
         */
        public String deliveryFee;
        public String deliveryMinimum;

        public boolean isFavorite;
        public boolean isDashed;
        public boolean isNew;

        @Nullable
        public Rating averageRating;
        public int numRatings;
        @Nullable
        public Rating userRating;

        public List<String> cuisines;

        /**
         * distanceKilometers and cost are boxed, so a missing value is null rather than 0.
         */
        @Nullable
        public Double distanceKilometers;

        @Nullable
        public Double cost;
        public String discount;

        public boolean isBestBet;
    }
}
