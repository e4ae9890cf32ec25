/*
 * Stand-in for Google Play services' GoogleApiAvailability: it always reports Play services as
 * present and up to date. Not the real library.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Answers SUCCESS for every availability check, so there is never an error to resolve.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    @NonNull
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(@NonNull Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error code here has a resolution: the stand-in never reports one. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    @Nullable
    public PendingIntent getErrorResolutionPendingIntent(@NonNull Context context, int errorCode, int requestCode) {
        return null;
    }
}
