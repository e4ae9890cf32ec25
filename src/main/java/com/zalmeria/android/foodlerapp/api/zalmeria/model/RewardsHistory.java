/*
 * One response page of rewards history: a list of items, links, a thereIsMore flag and running
 * totals. Each item can reference an order and a restaurant, and carry styled messages, point
 * details and its own links.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;

public class RewardsHistory {
    public static class Item {
        public static class Detail {
            /**
             * Boxed Integer, so a detail without points has null rather than 0.
             */
            public Integer points;
            public String title;
        }

        public List<StyledText> messages;

        public List<Detail> details;

        public Fid<Order> orderId;
        public Fid<Restaurant> restaurantId;

        public String title;

        public String when;

        /**
         * zalmeriaBucks and points are boxed, so an item may carry either, both or neither.
         */
        public Double zalmeriaBucks;

        public String subtitle;

        public Integer points;

        public List<Link> links;
    }

    /**
     * A rel and href pair of raw strings, used by both the page and each item.
     */
    public static class Link {
        public String rel;
        public String href;
    }

    public List<Item> history;
    public List<Link> links;

    public boolean thereIsMore;
    /**
     * Boxed, so the totals are null when the response omits them.
     */
    public Integer totalPointsEarned;
    public Double totalZalmeriaBucksEarned;
}
