/*
 * Wraps a numeric rating and treats a null Rating as "no rating". The static helpers accept null,
 * clamp negative values to zero and format with one decimal place and a period separator, whatever
 * the device locale.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A wrapper for a rating value
 */
public final class Rating {

    public static final DecimalFormat FORMAT = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    @Nullable
    public static final Rating NONE = null;

    // Fields
    private final float value;

    public Rating(float value) {
        this.value = value;
    }

    public static boolean isSpecified(@Nullable Rating rating) {
        // Zero and negative values count as unspecified, the same as null.
        return rating != null && rating.value > 0;
    }

    public static float value(@Nullable Rating rating) {
        // Clamps negatives, so new Rating(-2f) yields 0 and toString gives "0.0". A rating of 4.5f
        // formats as "4.5".
        return rating != null ? Math.max(0f, rating.value) : 0f;
    }

    @NonNull
    public static String toString(@Nullable Rating rating) {
        return FORMAT.format(value(rating));
    }
}
