/*
 * Stand-in for Google Play services' LocationRequest: the settings of a location request.
 * Not the real library.
 */
package com.google.android.gms.location;

import android.support.annotation.NonNull;

/**
 * Priority, number of updates and expiry of a request. The stand-in keeps them but answers every
 * request the same way (see FusedLocationProviderApi).
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;
    private long expirationDuration = Long.MAX_VALUE;

    private LocationRequest() {
    }

    @NonNull
    public static LocationRequest create() {
        return new LocationRequest();
    }

    @NonNull
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @NonNull
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    @NonNull
    public LocationRequest setExpirationDuration(long millis) {
        this.expirationDuration = millis;
        return this;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", numUpdates=" + numUpdates
                + ", expirationDuration=" + expirationDuration + "}";
    }
}
