/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes: status codes of a location
 * settings check. Not the real library.
 */
package com.google.android.gms.location;

/**
 * The codes the app tells apart.
 */
public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
