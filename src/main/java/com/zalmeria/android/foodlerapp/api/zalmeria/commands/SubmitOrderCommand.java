/*
 * Builds the form request that submits an order. Everything is fixed at construction, and getPath
 * always returns one endpoint. getParamsMap builds a new map on each call from the restaurant and
 * order ids, the amount due, and the optional tip and Braintree data. getProcessor wraps the
 * standard ZalmeriaResponseProcessor so that best bets are cleared once a response has been
 * created.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.checkout.BraintreeDeviceData;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class SubmitOrderCommand extends FormCommand {

    @NonNull
    final Fid<Restaurant> restaurantId;

    @NonNull
    private final Fid<Order> orderId;
    @Nullable
    private final MonetaryValue tip;
    @Nullable
    private final PaymentMethodNonce braintreeNonce;
    @Nullable
    private final BraintreeDeviceData braintreeDeviceData;
    @NonNull
    private final MonetaryValue amountDue;

    /**
     * tip, braintreeNonce and braintreeDeviceData may each be null. A null value only leaves its
     * parameter out of the map; it never fails the build.
     */
    public SubmitOrderCommand(
            @NonNull Fid<Order> orderId,
            @NonNull Fid<Restaurant> restaurantId,
            @Nullable MonetaryValue tip,
            @Nullable PaymentMethodNonce braintreeNonce,
            BraintreeDeviceData braintreeDeviceData,
            @NonNull MonetaryValue amountDue) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.tip = tip;
        this.braintreeNonce = braintreeNonce;
        this.braintreeDeviceData = braintreeDeviceData;
        this.amountDue = amountDue;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/SubmitOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new HashMap<>();
        // Both ids are sent in the form FidHelper.fidSuffix gives, not as whole Fid values.
        paramsMap.put("restId", FidHelper.fidSuffix(restaurantId));
        paramsMap.put("orderId", FidHelper.fidSuffix(orderId));
        // The two amounts are formatted differently: chargeAmount uses MonetaryValue.PLAIN, while
        // tip is rounded to two places and then turned into a string with String.valueOf.
        paramsMap.put("chargeAmount", amountDue.toString(MonetaryValue.PLAIN));
        if (tip != null) {
            paramsMap.put("tip", String.valueOf(MonetaryValue.roundToTwoDecimalPlaces(tip.getRawValue())));
        }
        // paymentProcessor is set when at least one Braintree value is present, so device data
        // alone is enough. With neither value the key is absent, and the request carries only ids,
        // amount and tip.
        if (braintreeNonce != null  || braintreeDeviceData != null) {
            paramsMap.put("paymentProcessor", "braintree");
        }
        if (braintreeDeviceData != null) {
            paramsMap.put("deviceData", braintreeDeviceData.deviceData);
        }
        if (braintreeNonce != null) {
            paramsMap.put("paymentMethodNonce", braintreeNonce.getNonce());
        }
        return paramsMap;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse response) {
                // This runs for each response this processor creates, so the cached best bets are
                // dropped after any order submission that yields a response.
                BestBetsTracker.clearBestBets();
            }
        };
    }
}
