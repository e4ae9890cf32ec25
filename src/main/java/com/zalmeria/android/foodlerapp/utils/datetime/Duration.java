/*
 * An immutable length of time in milliseconds, with factories that scale whole seconds, minutes or
 * hours.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

public class Duration {

    private final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }

    public long toMillis() {
        return millis;
    }

    @NonNull
    public static Duration milliseconds(int milliseconds) {
        return new Duration(milliseconds);
    }

    @NonNull
    public static Duration seconds(int seconds) {
        // Multiplying by a long literal keeps large counts from overflowing int:
        // seconds(3,000,000) gives 3,000,000,000 ms, which is beyond the int range.
        return new Duration(seconds * 1000L);
    }

    @NonNull
    public static Duration minutes(int minutes) {
        return new Duration(minutes * 60000L);
    }

    /**
     * The conversions use long math: hours(2) -> 2 * 3,600,000 ms ->
     * 7,200,000 ms.
     */
    @NonNull
    public static Duration hours(int hours) {
        return new Duration(hours * 3600000L);
    }
}
