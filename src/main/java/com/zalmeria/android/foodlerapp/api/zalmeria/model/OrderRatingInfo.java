/*
 * Gathers what rating one order involves: the order id, a raw date string, the restaurant's
 * ratings as RestaurantRatingsResponse, and the driver's as DriverRatingInfo.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class OrderRatingInfo {
    public Fid<Order> orderId;
    public String date;
    public RestaurantRatingsResponse restaurant;
    public DriverRatingInfo driver;
}
