/*
 * Pairs the user's Rating of a driver with the driver's name. OrderRatingInfo uses it, and
 * OrderSummary.Order.DriverRating extends it.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.user.Rating;

public class DriverRatingInfo {
    public Rating userRating;
    public String driverName;
}
