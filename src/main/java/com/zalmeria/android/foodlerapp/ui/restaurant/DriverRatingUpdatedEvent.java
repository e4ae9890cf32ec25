/*
 * Immutable value pairing an order id with the new driver rating for that order; both fields are
 * non-null and set once in the constructor.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class DriverRatingUpdatedEvent {
    @NonNull public final Fid<Order> orderId;
    @NonNull public final Rating newRating;

    public DriverRatingUpdatedEvent(@NonNull Fid<Order> orderId, @NonNull Rating newRating) {
        this.orderId = orderId;
        this.newRating = newRating;
    }
}
