/*
 * Stand-in for Google Play services' location SettingsApi: checks whether the device's location
 * settings satisfy a request. Not the real library.
 */
package com.google.android.gms.location;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Always answers that the settings are satisfied (SUCCESS); the answer is posted to the main
 * looper like a real asynchronous one.
 */
public final class SettingsApi {

    SettingsApi() {
    }

    @NonNull
    public PendingResult<LocationSettingsResult> checkLocationSettings(
            @NonNull GoogleApiClient client, @NonNull LocationSettingsRequest request) {
        return new PendingResult<>(new LocationSettingsResult(
                new Status(LocationSettingsStatusCodes.SUCCESS, null)));
    }
}
