/*
 * Submits a rating for the driver of an order as a form post. After a successful response it
 * publishes a DriverRatingUpdatedEvent to the shared DataSubject. The subject is passed in by the
 * caller, so whoever observes it learns of the new rating only once the server response has been
 * processed.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;

import java.util.HashMap;
import java.util.Map;

public class RateDriverCommand extends FormCommand {

    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final Rating rating;
    /**
     * Supplied by the caller and notified from the response processor, not when the request is
     * sent.
     */
    @NonNull
    private final DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates;

    public RateDriverCommand(@NonNull Fid<Order> orderId, @NonNull Rating rating,
                             @NonNull DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates) {
        this.orderId = orderId;
        this.rating = rating;
        this.driverRatingUpdates = driverRatingUpdates;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/menu/SubmitRating.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        // The server id is built from "DRIVER_O:" plus the order fid's suffix, not from the
        // order's own prefixed form. The driver being rated is named through the order it
        // delivered.
        params.put("fid", "DRIVER_O:" + FidHelper.fidSuffix(this.orderId));
        // The (int) cast drops any fractional part of Rating.value, so only a whole number is
        // sent.
        params.put("rating", String.valueOf((int) Rating.value(this.rating)));

        return params;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse response) {
                // Runs only once a response object has been created. The event reuses the order id
                // and rating held by this command, so it matches exactly what was submitted.
                driverRatingUpdates.notifyObservers(new DriverRatingUpdatedEvent(orderId, rating));
            }
        };
    }
}
