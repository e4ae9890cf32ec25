/*
 * Keeps a static set, shared across the whole process, of restaurant ids last viewed from a
 * takeout tile. setRestaurant adds or removes an id taken from a restaurants response.
 * takeLastViewedInTakeoutTile consumes the flag: it returns true once, then false until the id is
 * set again.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashSet;
import java.util.Set;

public final class TakeoutTracker {

    private static Set<Fid<Restaurant>> mTakeoutRestaurants = new HashSet<>();

    private TakeoutTracker() {}

    public static boolean takeLastViewedInTakeoutTile(@NonNull Restaurant restaurant) {
        return mTakeoutRestaurants.remove(restaurant.getFid());
    }

    public static void setRestaurant(RestaurantsResponse.Restaurant response, boolean lastViewedInTakeoutTile) {
        if (lastViewedInTakeoutTile) {
            mTakeoutRestaurants.add(response.id);
        } else {
            mTakeoutRestaurants.remove(response.id);
        }
    }
}
