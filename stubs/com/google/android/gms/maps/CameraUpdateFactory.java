/*
 * Stand-in for Google Play services' maps CameraUpdateFactory: makes camera moves.
 * Not the real library.
 */
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes the one kind of camera move the app uses.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
