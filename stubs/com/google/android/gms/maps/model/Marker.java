/*
 * Stand-in for Google Play services' maps Marker: a marker on a GoogleMap. Not the real library.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Keeps its position and image so a test can read them. A removed marker no longer counts among
 * its map's markers (see GoogleMap.getMarkers()).
 */
public final class Marker {

    @NonNull
    private LatLng position;
    @Nullable
    private final BitmapDescriptor icon;
    private boolean removed;

    public Marker(@NonNull MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position");
        }
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(@NonNull LatLng position) {
        this.position = position;
    }

    public void remove() {
        removed = true;
    }

    /** The image the marker was added with. Only on the stand-in, for tests. */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Whether remove() was called. Only on the stand-in, for tests. */
    public boolean isRemoved() {
        return removed;
    }
}
