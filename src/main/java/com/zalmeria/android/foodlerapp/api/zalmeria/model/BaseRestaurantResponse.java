/*
 * Restaurant fields shared by RestaurantsResponse.Restaurant and
 * RewardRestaurantsResponse.Restaurant. All fields are public, mutable and filled from the
 * response, with no behaviour of their own.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

public class BaseRestaurantResponse {
    public String rds;
    /*
     * Business display name
     */
    public String name;
    public Fid<Restaurant> id;

    public ZalmeriaScalableImageUrl logoUrl;

    public ZalmeriaScalableImageUrl largeLogoUrl;

    /**
     * Nullable, so callers must handle a restaurant whose response carries no punchcard.
     */
    @Nullable
    public PunchcardStatus punchcard;

    public String statusWarning;

    public String disambiguator;

    public String pointsBonus;
}
