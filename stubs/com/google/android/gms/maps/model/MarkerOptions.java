/*
 * Stand-in for Google Play services' maps MarkerOptions: the settings of a marker to add.
 * Not the real library.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Position and image of a new marker.
 */
public final class MarkerOptions {

    @Nullable
    private LatLng position;
    @Nullable
    private BitmapDescriptor icon;

    @NonNull
    public MarkerOptions position(@NonNull LatLng position) {
        this.position = position;
        return this;
    }

    @NonNull
    public MarkerOptions icon(@Nullable BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Nullable
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
