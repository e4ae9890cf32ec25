/*
 * Stand-in for Google Play services' maps BitmapDescriptorFactory: makes marker images.
 * Not the real library.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Makes a BitmapDescriptor that remembers its drawable resource.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    @NonNull
    public static BitmapDescriptor fromResource(@DrawableRes int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
