/*
 * An immutable point in time, held as milliseconds since the epoch. It can be compared, shifted by
 * a Duration and converted to a Date, and it reads the current time from the system clock.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

import java.util.Date;

public class Instant implements Comparable<Instant> {

    protected final long timeInMillis;

    public Instant(@NonNull Date date) {
        this(date.getTime());
    }

    public Instant(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @NonNull
    public static Instant now() {
        return new Instant(new Date().getTime());
    }

    @NonNull
    public Date toDate() {
        return new Date(timeInMillis);
    }

    @NonNull
    public Instant plus(@NonNull Duration duration) {
        return new Instant(timeInMillis + duration.toMillis());
    }

    public boolean isBeforeNow() {
        // Reads the clock on every call, so repeated calls can give different answers.
        return isBefore(now());
    }

    @Override
    public int compareTo(@NonNull Instant another) {
        // Compares the two values directly instead of subtracting them, since the difference of
        // two longs can overflow and flip the sign.
        return timeInMillis < another.timeInMillis ? -1 : timeInMillis == another.timeInMillis ? 0 : 1;
    }

    public long getMillis() {
        return timeInMillis;
    }

    public boolean isBefore(@NonNull Instant other) {
        return timeInMillis < other.timeInMillis;
    }

    @NonNull
    public Instant minus(@NonNull Duration duration) {
        return new Instant(timeInMillis - duration.toMillis());
    }
}
