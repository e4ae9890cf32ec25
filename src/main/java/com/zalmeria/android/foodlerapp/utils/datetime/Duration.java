package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

/**
 * A length of time in milliseconds, with no sign or range checks.
 */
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
        return milliseconds(seconds * 1000);
    }

    @NonNull
    public static Duration minutes(int minutes) {
        return seconds(minutes * 60);
    }

    /**
     * The conversions chain through int math: hours(2) -> minutes(120) -> seconds(7200) ->
     * 7,200,000 ms.
     */
    @NonNull
    public static Duration hours(int hours) {
        return minutes(hours * 60);
    }
}
