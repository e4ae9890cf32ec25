/*
 * Stand-in for Google Play services' LocationServices: entry point of the location services.
 * Not the real library.
 */
package com.google.android.gms.location;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Api;

/**
 * The service token and the two location services the app uses. A test sets the device location
 * with FusedLocationApi.setLocation(location).
 */
public final class LocationServices {

    @NonNull
    public static final Api API = new Api("LocationServices.API");

    @NonNull
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    @NonNull
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
