/*
 * Stand-in for the Facebook SDK's app events AppEventsLogger: reports app activations and
 * purchases to Facebook. Not the real library.
 */
package com.facebook.appevents;

import android.content.Context;
import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Reports and records nothing.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(@NonNull Context context, @NonNull String applicationId) {
    }

    public static void deactivateApp(@NonNull Context context, @NonNull String applicationId) {
    }

    @NonNull
    public static AppEventsLogger newLogger(@NonNull Context context, @NonNull String applicationId) {
        return new AppEventsLogger();
    }

    public void logPurchase(@NonNull BigDecimal purchaseAmount, @NonNull Currency currency) {
    }
}
