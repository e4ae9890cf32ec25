package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;

/**
 * The device data string that Braintree's DataCollector gathers, sent with the order so the
 * payment can be checked for fraud.
 */
public class BraintreeDeviceData {
    @NonNull
    public final String deviceData;

    public BraintreeDeviceData(@NonNull String deviceData) {
        this.deviceData = deviceData;
    }
}
