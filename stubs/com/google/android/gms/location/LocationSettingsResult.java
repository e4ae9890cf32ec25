/*
 * Stand-in for Google Play services' LocationSettingsResult: the answer of a location settings
 * check. Not the real library.
 */
package com.google.android.gms.location;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Wraps the status of the check.
 */
public final class LocationSettingsResult {

    @NonNull
    private final Status status;

    public LocationSettingsResult(@NonNull Status status) {
        this.status = status;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }
}
