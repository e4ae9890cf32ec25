/*
 * Find result for reward restaurants as one flat list. Each restaurant adds a StyledText draw to
 * the shared base fields.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import java.util.List;

public class RewardRestaurantsResponse extends BaseFindResponse {

    public List<Restaurant> restaurants;

    public static class Restaurant extends BaseRestaurantResponse {
        public StyledText draw;
    }

}
